/*
 * Runs the sign-in screen: it forwards straight to MainActivity when a stored flag shows an
 * earlier successful login, and otherwise gathers device identifiers before letting the user sign
 * in or register. onCreate opens preference files that the other methods share; loadIMEI and the
 * permission callback lead to doPermissionGrantedStuffs, which stores the identifiers and sets the
 * imeipermission flag that both buttons check. With that flag set and both fields filled,
 * logincheck sends the credentials in a Volley GET, parses a comma-separated result, saves the
 * profile fields and the login flag, and opens MainActivity.
 */
package map.app.f3.india;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONException;
import org.json.JSONObject;

public class login extends AppCompatActivity {
    /**
     * Request code handed to both requestPermissions calls and matched in
     * onRequestPermissionsResult.
     */
    private static final int MY_PERMISSIONS_REQUEST_READ_PHONE_STATE = 0;
    Button registernow, btn_login;
    EditText username, password;
    /**
     * "imeipermission" holds the device identifiers and the flag gating both buttons, "User" the
     * profile fields from a successful login, "logstatus" the key sts marking a signed-in user,
     * and "showadd" a flag set to true on every launch.
     */
    SharedPreferences logincheck, showadd, User, imeipermission;
    SharedPreferences.Editor UserE, imeieditor;
    SharedPreferences myprefs;
    private ProgressBar loadingProgressBar;
    private RelativeLayout afterAnimationView, rootView;
    private ImageView bookIconImageView;
    private TextView bookITextView;
    /**
     * ANDROID_ID read in onCreate and later saved under deviceid; reading it needs no runtime
     * permission, so it is fetched before the permission flow.
     */
    String deviceUniqueID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        deviceUniqueID = getDeviceUniqueID(this);
        imeipermission = getSharedPreferences("imeipermission", Context.MODE_PRIVATE);
        User = getSharedPreferences("User", Context.MODE_PRIVATE);
        logincheck = getSharedPreferences("logstatus", Context.MODE_PRIVATE);
        showadd = getSharedPreferences("showadd", Context.MODE_PRIVATE);
        // showadd is rewritten to true before the login check, so even an already signed-in user
        // leaves with it set; commit writes synchronously.
        SharedPreferences.Editor scount = showadd.edit();
        scount.putBoolean("showadd", true);
        scount.commit();

        myprefs = getSharedPreferences("jh", Context.MODE_PRIVATE);
        boolean UppLogin = logincheck.getBoolean("sts", false);
        registernow = (Button) findViewById(R.id.btn_signUp);
        username = (EditText) findViewById(R.id.username);
        password = (EditText) findViewById(R.id.password);
        btn_login = (Button) findViewById(R.id.btn_login);

        // A stored sts of true means a prior login succeeded; finish keeps Back from returning
        // here, and return skips the permission request and listener setup.
        if (UppLogin) {
            Intent intent = new Intent(login.this, MainActivity.class);
            startActivity(intent);
            finish();
            return;
        }
        loadIMEI();
        registernow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Registration opens only after the identifiers are stored; otherwise the tap runs
                // the permission request again.
                boolean isIMEIFatched = imeipermission.getBoolean("imeipermission", false);
                if (isIMEIFatched) {
                    Intent intent = new Intent(login.this, registration.class);
                    startActivity(intent);
                } else {
                    requestReadPhoneStatePermission();
                }
            }
        });

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isIMEIFatched = imeipermission.getBoolean("imeipermission", false);
                if (isIMEIFatched) {

                    // A field counts as empty only when its text is exactly the empty string, so a
                    // username of spaces alone passes on to logincheck.
                    if (username.getText().toString().equals("") || username.getText().equals(null) || password.getText().toString().equals("") || password.getText().equals(null)) {

                        // The dialog cannot be cancelled, so its no-op OK button is the only way
                        // to close it.
                        new AlertDialog.Builder(login.this)
                                .setTitle("Login Error")
                                .setMessage("Please Fill All Mandatory Field!")
                                .setCancelable(false)
                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {


                                    }
                                }).setIcon(R.drawable.logo)
                                .show();

                    } else {
                        logincheck();
                    }
                } else {
                    requestReadPhoneStatePermission();
                }
            }
        });
    }

    /**
     * Returns Settings.Secure.ANDROID_ID through the activity's content resolver; this is not the
     * telephony id that doPermissionGrantedStuffs reads.
     */
    public String getDeviceUniqueID(Activity activity) {
        String device_unique_id = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        return device_unique_id;
    }

    /**
     * Called from onCreate: either asks for READ_PHONE_STATE or, when it is already granted,
     * stores the identifiers at once without any dialog.
     */
    public void loadIMEI() {
        // Check if the READ_PHONE_STATE permission is already available.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            // READ_PHONE_STATE permission has not been granted.
            requestReadPhoneStatePermission();
        } else {
            // READ_PHONE_STATE permission is already been granted.
            doPermissionGrantedStuffs();
        }
    }

    /**
     * Requests the Read Phone State permission.
     * If the permission has been denied previously, a dialog will prompt the user to grant the
     * permission, otherwise it is requested directly.
     */
    private void requestReadPhoneStatePermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.READ_PHONE_STATE)) {
            // Show an explanation to the user *asynchronously* -- don't block
            // this thread waiting for the user's response! After the user
            // sees the explanation, try again to request the permission.
            new AlertDialog.Builder(this)
                    .setTitle("Permission Request")
                    .setMessage(getString(R.string.permission_read_phone_state_rationale))
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        // Issues the same request as the direct branch below, so both paths end in
                        // onRequestPermissionsResult with code 0.
                        public void onClick(DialogInterface dialog, int whichButton) {
                            //re-request
                            ActivityCompat.requestPermissions(login.this,
                                    new String[]{Manifest.permission.READ_PHONE_STATE},
                                    MY_PERMISSIONS_REQUEST_READ_PHONE_STATE);
                        }
                    })
                    .setIcon(R.drawable.logo)
                    .show();
        } else {
            // READ_PHONE_STATE permission has not been granted yet. Request it directly.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE},
                    MY_PERMISSIONS_REQUEST_READ_PHONE_STATE);
        }
    }

    /**
     * Callback received when a permissions request has been completed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == MY_PERMISSIONS_REQUEST_READ_PHONE_STATE) {
            // Received permission result for READ_PHONE_STATE permission.
            // Check if the only required permission has been granted
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // READ_PHONE_STATE permission has been granted, proceed with storing the IMEI Number
                doPermissionGrantedStuffs();
            } else {
                // On denial, or when the request was cancelled and grantResults is empty, the flag
                // stays false and this message is shown; the next tap on either button asks again.
                alertAlert(getString(R.string.permissions_not_granted_read_phone_state));
            }
        }
    }

    /**
     * Shows msg in a non-cancelable dialog whose only button closes it; nothing is retried from
     * here.
     */
    private void alertAlert(String msg) {
        new AlertDialog.Builder(this)
                .setTitle("Permission Request")
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {


                    }
                })
                .setIcon(R.drawable.logo)
                .show();
    }

    /**
     * Saves the telephony id, the ANDROID_ID and the flag in one commit, so the three values
     * appear together. The repeated check returns without saving if the permission is not held,
     * leaving the flag unchanged.
     */
    public void doPermissionGrantedStuffs() {
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // getDeviceId returns null when no id is available; putString with null removes the key,
        // so logincheck then sends its empty-string default.
        String IMEINumber = telephonyManager.getDeviceId();
        imeieditor = imeipermission.edit();
        imeieditor.putString("imeino", IMEINumber);
        imeieditor.putBoolean("imeipermission", true);
        imeieditor.putString("deviceid", deviceUniqueID);
        imeieditor.commit();
    }

    /**
     * Sends one login request and handles its answer; the progress dialog ignores outside touches
     * and stays up until one of the listeners dismisses it.
     */
    private void logincheck() {
        final ProgressDialog sDialog = new ProgressDialog(this);
        sDialog.setMessage("Loading..Please wait.");
        sDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
        sDialog.setCanceledOnTouchOutside(false);
        sDialog.show();
        // A new queue is made on every call and stopped in both listeners once its single request
        // finishes, which ends its dispatcher threads.
        final RequestQueue queue = Volley.newRequestQueue(this);
        //this is the url where you want to send the request
        String url = "https://api.membership.example/data.svc/MemberLogin?Loginid=" + Uri.encode(username.getText().toString()) + "&Password=" + Uri.encode(password.getText().toString()) + "&IPaddress=" + imeipermission.getString("imeino", "");
        // Uri.encode has already turned spaces in the username and password into %20, so this
        // replace mainly touches the stored imeino, which is appended unencoded.
        url = url.replace(" ", "%20");
        // Log only the endpoint, never the credentials in the query
        Log.e("url= ", url.substring(0, url.indexOf('?')));
        // Request a JSON object response from the provided URL.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url,null
                , new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                queue.stop();
                try {

                    // The result is one string: quotes are removed, then it is split on commas.
                    // For "ok,u,7,A,..." field 0 is ok, 1 the username, 2 the profile id and 3 the
                    // status.
                    String s = response.getString("MemberLoginResult").replace("\"", "");
                    String[] sarray = s.split(",");
                    // Success needs at least eleven fields, since index 10 is read as the mobile
                    // number; any first field other than ok is a failure, and the whole stripped
                    // string becomes the dialog message.
                    if (sarray[0].equals("ok")) {
                        UserE = User.edit();
                        UserE.putString("profileid", sarray[2]);
                        UserE.putString("username", sarray[1]);
                        UserE.putString("status", sarray[3]);
                        UserE.putString("mobile", sarray[10]);
                        UserE.commit();
                        // The login flag is written only after the profile fields are committed,
                        // so a later launch that skips this screen finds profileid already stored.
                        SharedPreferences.Editor logsts = logincheck.edit();
                        logsts.putBoolean("sts", true);
                        logsts.commit();
                        sDialog.dismiss();
                        Intent intent = new Intent(login.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        Log.e("Erro", "Erorr login");
                        sDialog.dismiss();
                        new AlertDialog.Builder(login.this)
                                .setTitle("Login Error")
                                .setMessage(s)
                                .setCancelable(false)
                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {


                                    }
                                }).setIcon(R.drawable.logo)
                                .show();
                    }


                } catch (JSONException e) {
                    // A missing MemberLoginResult key lands here; the dialog closes with no
                    // message and the user stays on the form.
                    Log.e("catch exp= ", e.toString());
                    e.printStackTrace();
                    sDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Reached after the retry allowed below is used up; the dialog closes and a toast
                // asks the user to try again.
                queue.stop();
                Log.e("error", error.toString());
                sDialog.dismiss();
                Toast.makeText(login.this, "Request failed, please try again", Toast.LENGTH_LONG).show();
            }
        });
        // Starts with a 50000 ms timeout and allows one retry; with multiplier 1.0 the retry's
        // timeout becomes 50000 + 50000 × 1.0 = 100000 ms.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(50000,
                1,
                1.0f));
        queue.add(jsonObjectRequest);
    }


}
