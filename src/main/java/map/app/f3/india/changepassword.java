/*
 * Changes the password for the stored mobile number. The new and confirm entries must match; a
 * single GET request then carries the mobile number and both passwords in its path. The server's
 * text reply is shown as a toast and the home fragment replaces this screen. A network failure
 * closes the dialog and shows a toast, while a reply without the expected key only closes the
 * dialog.
 */
package map.app.f3.india;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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

public class changepassword extends Fragment {
    EditText oldpassword, newpassword, confirmpassword;
    Button b1;
    SharedPreferences userget;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_changepassword,
                container, false);
        userget = getActivity().getSharedPreferences("User", Context.MODE_PRIVATE);
        oldpassword = (EditText) view.findViewById(R.id.OldPassword);
        newpassword = (EditText) view.findViewById(R.id.NewPassword);
        confirmpassword = (EditText) view.findViewById(R.id.ConfirmPassword);
        b1 = (Button) view.findViewById(R.id.ChangePassword);
        b1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The two entries are compared as plain strings; when they match, the request is
                // sent.
                if (!newpassword.getText().toString().equals(confirmpassword.getText().toString())) {
                    Toast.makeText(getActivity(), "New Password and Confirm Password do not match", Toast.LENGTH_LONG).show();
                } else {
                    Changepass();
                }
            }
        });
        return view;
    }

    private void Changepass() {
        final ProgressDialog pd = new ProgressDialog(getActivity());
        pd.setMessage("Loading..Please wait.");
        pd.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
        pd.setCanceledOnTouchOutside(false);

        pd.show();

        // The mobile number identifies the account in the URL; "0" is used when none is stored.
        String mob = userget.getString("mobile", "0");
        // Fixed second path segment, sent ahead of the two password segments.
        String oldpass = "1";
        // Instantiate the RequestQueue.
        final RequestQueue queue = Volley.newRequestQueue(getActivity());
        // Path segments are the mobile number, the fixed value, the old password and the new
        // password. Uri.encode escapes the passwords, including spaces and slashes, so the later
        // replace only affects spaces in the mobile segment.
        String url = ("https://api.service.example/data.svc/ChangeUserPassword/"
                + mob + "/" + oldpass + "/" + Uri.encode(oldpassword.getText().toString()) + "/" + Uri.encode(newpassword
                .getText().toString())).replace(" ", "%20");
        // The URL carries both passwords, so only the endpoint is logged
        Log.e("URL=", "ChangeUserPassword");
        // Request a JSON response from the provided URL.
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(
                Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        queue.stop();
                        if (getActivity() == null) {
                            return; // the page was left before the answer came
                        }
                        try {
                            // Whatever text the server returns is shown to the user. Whenever the
                            // key is present the screen moves home; the message itself is not
                            // inspected for success.
                            String password = response
                                    .getString("ChangeUserPasswordResult");
                            Toast.makeText(getActivity(), password,Toast.LENGTH_LONG).show();
                            pd.dismiss();
                            homefragment homefragment=new homefragment();
                            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame,homefragment).commit();
                        } catch (JSONException e) {
                            Log.e("catch exp= ", e.toString());
                            e.printStackTrace();
                            pd.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                queue.stop();
                if (getActivity() == null) {
                    return;
                }
                Log.e("error", error.toString());
                pd.dismiss();
                Toast.makeText(getActivity(), "Request failed, please try again", Toast.LENGTH_LONG).show();

            }
        });
        // Up to 50000 ms per attempt, with Volley's default retry count and backoff multiplier.
        jsObjRequest
                .setRetryPolicy(new DefaultRetryPolicy(
                        50000,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Add the request to the RequestQueue.
        queue.add(jsObjRequest);

    }
}
