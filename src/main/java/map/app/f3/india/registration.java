/*
 * Sign-up screen: the button checks that all four fields are filled, then register sends them,
 * together with the stored "imeino" value, as one GET to MemberRegistration while a progress
 * dialog shows. The reply's MemberRegistrationResult is read as comma-separated text. When its
 * first part is "ok", the new login id is shown and OK closes the screen; any other reply is shown
 * as the error text.
 */
package map.app.f3.india;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONException;
import org.json.JSONObject;

public class registration extends AppCompatActivity {
    EditText name, mobile, password, referalcode;
    Button btn_signUp;
    SharedPreferences imeipermission;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        // Only the "imeino" entry is read from these preferences, with "" when it was never saved.
        imeipermission = getSharedPreferences("imeipermission", Context.MODE_PRIVATE);
        name = (EditText) findViewById(R.id.name);
        mobile = (EditText) findViewById(R.id.mobileno);
        password = (EditText) findViewById(R.id.password);
        referalcode = (EditText) findViewById(R.id.referalcode);
        btn_signUp = (Button) findViewById(R.id.btn_signUp);

        btn_signUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only empty text is refused; a field of spaces counts as filled and goes to the
                // server.
                if (name.getText().toString().equals("") || mobile.getText().toString().equals("")
                        || password.getText().toString().equals("") || referalcode.getText().toString().equals("")) {
                    alertAlert("Registration Error", "Please Fill All Mandatory Field!", false);
                } else {
                    register();
                }
            }
        });
    }

    private void register() {
        final ProgressDialog sDialog = new ProgressDialog(this);
        sDialog.setMessage("Loading..Please wait.");
        sDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
        sDialog.setCanceledOnTouchOutside(false);
        sDialog.show();
        // A new queue for each attempt; both callbacks stop it once the single request has
        // answered.
        final RequestQueue queue = Volley.newRequestQueue(this);
        // Uri.encode percent-encodes each typed field, so an & or = in a password cannot break the
        // query; the imeino value is appended as stored.
        String url = "https://api.membership.example/data.svc/MemberRegistration?Name=" + Uri.encode(name.getText().toString())
                + "&Mobile=" + Uri.encode(mobile.getText().toString()) + "&Password=" + Uri.encode(password.getText().toString())
                + "&Sponsor=" + Uri.encode(referalcode.getText().toString()) + "&IPaddress=" + imeipermission.getString("imeino", "");
        // After encoding, only the imeino part can still hold a space, and this turns it into %20.
        url = url.replace(" ", "%20");
        // Log only the endpoint, never the password in the query
        Log.e("url= ", url.substring(0, url.indexOf('?')));
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null
                , new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                queue.stop();
                sDialog.dismiss();
                try {
                    // Quotes are stripped before splitting: a quoted ok,F31001 becomes the parts
                    // ok and F31001, and F31001 is shown as the login id.
                    String s = response.getString("MemberRegistrationResult").replace("\"", "");
                    String[] sarray = s.split(",");
                    if (sarray[0].equals("ok")) {
                        alertAlert("Registration", "You are registered. Your login id is " + sarray[1], true);
                    } else {
                        alertAlert("Registration Error", s, false);
                    }
                } catch (JSONException e) {
                    // A reply without that key lands here; the dialog is already gone and no alert
                    // is shown.
                    Log.e("catch exp= ", e.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // No alert on failure; the dialog closes and the user can press sign up again.
                queue.stop();
                Log.e("error", error.toString());
                sDialog.dismiss();
            }
        });
        // 50000 ms timeout with one retry; the multiplier 1.0 adds the timeout again, so the retry
        // waits up to 100000 ms.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
        queue.add(jsonObjectRequest);
    }

    /** With backToLogin, the OK button closes this screen and the login screen shows again. */
    private void alertAlert(String title, String msg, final boolean backToLogin) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Only success closes the screen; after an error the form stays open for
                        // correction.
                        if (backToLogin) {
                            finish();
                        }
                    }
                }).setIcon(R.drawable.logo)
                .show();
    }
}
