/*
 * Lets the user view and edit five bank fields for the saved profile. When the view is built it
 * fetches the stored details into the fields. On submit it checks that none is empty, then sends
 * all five as URL path segments of a GET. A successful reply's message is toasted and the content
 * frame is replaced with homefragment. Both requests use the profile id from the "User"
 * preferences, so the same member is read and written.
 */
package map.app.f3.india;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class updatebankdetail extends Fragment {
    /**
     * Declared as TextView but assigned EditText instances from the layout, which still allows
     * reading and setting their text.
     */
    TextView bankname,acno,acname,ifsc,panno;
    Button Submitb,actionButton;
    TextView lblmsg,imagemsg;
    SharedPreferences userget;

    public updatebankdetail() {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View V = inflater.inflate(R.layout.fragment_updatebankdetail, container, false);
        // Must be assigned before BindBankDetail below, which reads the profile id from it.
        userget=getActivity().getSharedPreferences("User", Context.MODE_PRIVATE);

        bankname=(EditText) V.findViewById(R.id.bankname);
        acname=(EditText) V.findViewById(R.id.acountname);
        acno=(EditText) V.findViewById(R.id.acountno);
        ifsc=(EditText) V.findViewById(R.id.ifsccode);
        panno=(EditText) V.findViewById(R.id.panno);


        Submitb=(Button)V.findViewById(R.id.btsubmitAdvertise);

        // Starts loading before the submit listener exists. The fields are filled asynchronously
        // and may still be blank if the user taps submit quickly.
        BindBankDetail();

        Submitb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any one blank field blocks the update. The text is not trimmed, so a field
                // holding only spaces counts as filled.
                if(bankname.getText().toString().equals("")||bankname.getText().equals(null)||acname.getText().toString().equals("")||acname.getText().equals(null)||acno.getText().toString().equals("")
                        ||acno.getText().equals(null)||ifsc.getText().toString().equals("")||ifsc.getText().equals(null)||panno.getText().toString().equals("")||panno.getText().equals(null)){
                    alertAlert("Error","Please Fill All Mandatory Field");
                }
                else
                    UpdateBankDetail();
            }
        });



        return V;
    }


    /**
     * Loads the saved bank record for the stored profile id and copies it into the five fields,
     * with a progress dialog dismissed on success, parse error or network error.
     */
    private void BindBankDetail(){
        final ProgressDialog loading = new ProgressDialog(getActivity());
        loading.setMessage("Loading..Please wait.");
        loading.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
        loading.setCanceledOnTouchOutside(false);
        loading.show();
        final String profileId=userget.getString("profileid","0");
        final RequestQueue requestqueue = Volley.newRequestQueue(getActivity());
        String url="https://api.membertree.example/data.svc/UserBankDetail/"+profileId;

        url=url.replace(" ","%20");
        JsonObjectRequest objectRequest=new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        requestqueue.stop();
                        String result;

                        try {
                            result=response.getString("UserBankDetailResult");
                            JSONArray jsonarray=new JSONArray(result);


                            // Every entry overwrites the same five fields, so with several entries
                            // the last one is shown, and with an empty array the fields stay as
                            // they were.
                            for (int i = 0; i < jsonarray.length(); i++) {

                                JSONObject jsonobject = jsonarray.getJSONObject(i);
                                bankname.setText(jsonobject.getString("bankname"));
                                acname.setText(jsonobject.getString("bankAcname"));
                                acno.setText(jsonobject.getString("bankAcNo"));
                                ifsc.setText(jsonobject.getString("IFSCCode"));
                                panno.setText(jsonobject.getString("PAN"));

                            }


                            loading.dismiss();
                        }
                        catch (JSONException e) {
                            Log.e("catch exp= ", e.toString());
                            e.printStackTrace();
                            loading.dismiss();
                        }


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        requestqueue.stop();
                        Log.e("error", error.toString());
                        loading.dismiss();
                    }
                }
        );

        objectRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1));
        requestqueue.add(objectRequest);
    }


    /**
     * Sends the five edited values in one GET. On success it shows the server's message and
     * navigates to homefragment; on failure it shows a retry toast.
     */
    public void UpdateBankDetail(){
        final ProgressDialog loading = new ProgressDialog(getActivity());
        loading.setMessage("Loading..Please wait.");
        loading.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
        loading.setCanceledOnTouchOutside(false);
        loading.show();
        final RequestQueue requestqueue = Volley.newRequestQueue(getActivity());
        // Segment order is profile id, account number, account name, PAN, IFSC, bank name, then
        // the literal "NULL". Uri.encode escapes each user value, including "/", so a value cannot
        // add path segments; for example, "State Bank" is sent as "State%20Bank".
        String url="https://api.membertree.example/data.svc/UpdateUserBankDetail/"+userget.getString("profileid","0")+"/"+Uri.encode(acno.getText().toString())+"/"+Uri.encode(acname.getText().toString())+"/"+Uri.encode(panno.getText().toString())+"/"+Uri.encode(ifsc.getText().toString())+"/"+Uri.encode(bankname.getText().toString())+"/NULL";
        // User values are already encoded, so this replacement can only affect spaces in the
        // stored profile id.
        url=url.replace(" ","%20");

        JsonObjectRequest objectRequest=new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                    @Override
                    public void onResponse(JSONObject response) {
                        requestqueue.stop();
                        if (getActivity() == null) {
                            return; // the page was left before the answer came
                        }
                        String result;
                        try {
                                result=response.getString("UpdateUserBankDetailResult");
                                // Strips every double quote from the message. For example, a
                                // result written as "\"Saved\"" is toasted as Saved.
                                result=result.replace("\"","");
                                Toast.makeText(getActivity().getApplicationContext(),result, Toast.LENGTH_LONG).show();
                            loading.dismiss();
                            // Navigates away on any parsed reply; the message text is not checked,
                            // so the user leaves this screen whatever the server said.
                            homefragment home=new homefragment();
                            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame,home).commit();
                        } catch (JSONException e) {
                            Log.e("catch exp= ", e.toString());
                            e.printStackTrace();
                            loading.dismiss();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        requestqueue.stop();
                        // Returns before touching the progress dialog or showing a toast when the
                        // fragment is no longer attached.
                        if (getActivity() == null) {
                            return;
                        }
                        Log.e("error", error.toString());

                        loading.dismiss();
                        Toast.makeText(getActivity(), "Request failed, please try again", Toast.LENGTH_LONG).show();
                    }
                }
        );

        // First attempt gets 50000 ms; the single retry gets 100000 ms because the multiplier of 1
        // doubles the timeout.
        objectRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1));
        requestqueue.add(objectRequest);
    }
    /**
     * Shows a modal alert with the given title and message. Because it is not cancelable, it
     * closes only through its single button, whose listener does nothing beyond the default
     * dismissal.
     */
    private void alertAlert(String ttl, String msg) {
        android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(getActivity());
        dialog.setTitle(ttl)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                })
                .setIcon(R.drawable.logo).show();
    }

}
