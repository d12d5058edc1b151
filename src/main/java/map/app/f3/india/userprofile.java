/*
 * Shows the signed-in member's profile read-only. The stored username appears at once, and then
 * the UserDetailNew record for the stored "profileid" fills the other text views. The photo URL,
 * when present, is loaded into the image view through Picasso. An empty mobile number or email is
 * replaced by a red "not Updated Yet" notice.
 */
package map.app.f3.india;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class userprofile extends Fragment {

    TextView empname,email,addresse,txtactivedate,txtdistric;
    String img;
    TextView txtpostalcode,txtjoiningdate,txtbankname,txtnominee,txtaadharnumber,txtaccnumber,txtifsccode,textmob,txtmember,txtpannumber,txtfathername ,txtspon,txtstate,txtcity,txtcountry;
    Button edit;
    ImageView userimage;
    /**
     * Preferences file "User", supplying "username" for the header and "profileid" for the
     * request.
     */
    SharedPreferences User;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View V = inflater.inflate(R.layout.fragment_userprofile, container, false);
        User = getActivity().getSharedPreferences("User", Context.MODE_PRIVATE);
        empname = (TextView) V.findViewById(R.id.tv_name);

        txtjoiningdate = (TextView) V.findViewById(R.id.textjoiningdate);
        txtactivedate = (TextView) V.findViewById(R.id.textactivedate);
        email = (TextView) V.findViewById(R.id.textemail);
        addresse = (TextView) V.findViewById(R.id.tv_address);
        txtfathername = (TextView) V.findViewById(R.id.textfathername);
        txtstate = (TextView) V.findViewById(R.id.textstate);
        txtcountry = (TextView) V.findViewById(R.id.textcountry);
        txtpostalcode = (TextView) V.findViewById(R.id.textpincode);
        txtaadharnumber = (TextView) V.findViewById(R.id.textaadharnumber);
        txtpannumber = (TextView) V.findViewById(R.id.txtpan);
        txtnominee = (TextView) V.findViewById(R.id.txtnominee);
        txtbankname = (TextView) V.findViewById(R.id.txtbankname);
        txtaccnumber = (TextView) V.findViewById(R.id.txtaccnumber);
        txtifsccode = (TextView) V.findViewById(R.id.txtifsc);
        textmob = (TextView) V.findViewById(R.id.textmob);
        txtmember = (TextView) V.findViewById(R.id.txtmeb);
        txtspon = (TextView) V.findViewById(R.id.textspon);
        txtcity = (TextView) V.findViewById(R.id.textcity);
        txtdistric = (TextView) V.findViewById(R.id.textdistrict);
        // Shown from preferences at once; the fetched record never overwrites it, because
        // profileFirstName is not read here.
        empname.setText(User.getString("username", "User"));
        userimage =(ImageView)V.findViewById(R.id.loginimage);

        volley();
        return V;
    }

    /**
     * GETs UserDetailNew/{profileid}, with "0" when none is stored. The progress dialog ignores
     * outside touches until the response is handled.
     */
    public void volley() {

        final ProgressDialog pd = new ProgressDialog(getActivity());
        pd.setMessage("Loading..Please wait.");
        pd.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
        pd.setCanceledOnTouchOutside(false);
        pd.show();
        String url = "https://api.members.example/data.svc/UserDetailNew/"+User.getString("profileid","0");
        url = url.replace(" ","%20");
        // A fresh queue per call; both callbacks stop it after its single request.
        final RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        JsonObjectRequest objectRequest = new JsonObjectRequest(
                Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                    @Override
                    public void onResponse(JSONObject response) {
                        // Stopped before the detachment check, so the queue ends even when the
                        // fragment is gone.
                        requestQueue.stop();
                        if (getActivity() == null) {
                            return; // the page was left before the answer came
                        }
                        try {
                            // The value is JSON array text, parsed again on the next line.
                            String str = response.getString("UserDetailNewResult");
                            JSONArray myJson = new JSONArray(str);
                            int ActiveFlag = 0;
                            if (myJson.length() > 0) {

                                ActiveFlag = 1;
                            }
                            // Each element overwrites the same views, so with several records the
                            // last one is shown.
                            for (int i = 0; i < myJson.length(); i++) {

                                JSONObject jsonObj = myJson.getJSONObject(i);
                                String mobileno = jsonObj.getString("profileMobileNo");
                                String fathername = jsonObj.getString("fatherName");
                                String state = jsonObj.getString("profileState");
                                String country = jsonObj.getString("profilecountry");
                                String postalcode = jsonObj.getString("profilePinCode");
                                String aadharnumber = jsonObj.getString("AdharCard");
                                String pannumber = jsonObj.getString("PAN");
                                String nominee = jsonObj.getString("nominee");
                                String bankname = jsonObj.getString("bankName");
                                String accnumber = jsonObj.getString("bankAcNo");
                                String ifscode = jsonObj.getString("IFSCCode");
                               // All keys are read before any view changes. A record missing one
                               // of them throws straight to the catch, and that record alters no
                               // view.
                               String sponsorid = jsonObj.getString("sponsorId");
                                String memberid = jsonObj.getString("MemberID");
                                String city = jsonObj.getString("profileCity");
                              String distric = jsonObj.getString("profileDistrict");
                                String joiningdate = jsonObj.getString("JoiningDate");
                                String activedate = jsonObj.getString("activedate");
                                img= jsonObj.getString("image");
                                // An empty value keeps the layout's default image. Otherwise
                                // Picasso loads the URL into userimage asynchronously.
                                if (img.equals("") || img.equals(null)) {

                                } else {
                                    Picasso.with(getContext()).load(img).into(userimage);
                                }
                                addresse.setText(jsonObj.getString("profileAddress"));
                                txtjoiningdate.setText(joiningdate);
                                txtactivedate.setText(activedate);
                                txtspon.setText(sponsorid);
                                txtmember.setText(memberid);
                                txtfathername.setText(fathername);
                                txtstate.setText(state);
                                txtcountry.setText(country);
                                txtpostalcode.setText(postalcode);
                                txtaadharnumber.setText(aadharnumber);
                                txtpannumber.setText(pannumber);
                                txtnominee.setText(nominee);
                                txtbankname.setText(bankname);
                                txtaccnumber.setText(accnumber);
                                txtifsccode.setText(ifscode);
                                txtcity.setText(city);
                                txtdistric.setText(distric);


                                // An empty mobile number shows a red notice in place of the
                                // number.
                                if (mobileno.equals("") || mobileno.equals(null)) {
                                    textmob.setText(" Mobile not Updated Yet!");
                                    textmob.setTextColor(Color.RED);
                                } else {
                                    textmob.setText(mobileno);
                                }

                                // The same rule for email with the branches swapped: a non-empty
                                // value is shown, and an empty one gets the red notice.
                                if (!jsonObj.getString("profileEmailID").equals("") && !jsonObj.getString("profileEmailID").equals(null)) {
                                    email.setText(jsonObj.getString("profileEmailID"));
                                } else {
                                    email.setText(" Email not Updated Yet!");
                                    email.setTextColor(Color.RED);
                                }




                            }
                            // Closed after the loop; an empty array simply closes the dialog with
                            // the views unchanged.
                            pd.dismiss();
                        } catch (JSONException e) {
                            Log.e("catch exp= ", e.toString());
                            e.printStackTrace();
                            pd.dismiss();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        requestQueue.stop();
                        Log.e("error", error.toString());
                        pd.dismiss();
                    }
                });
        // 50000 ms initial timeout; retry count and backoff stay at Volley's defaults.
        objectRequest.setRetryPolicy(new DefaultRetryPolicy(50000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(objectRequest);


    }

}
