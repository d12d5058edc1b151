/*
 * Shows the signed-in member's earnings and links to the wallet history screen. onCreateView binds
 * five labels, then bindIncome fetches the earnings for the profile id saved at login and fills
 * the labels when the response arrives; the button swaps this fragment for wallethistory in the
 * host's content_frame.
 */
package map.app.f3.india;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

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

public class memberearning extends Fragment {
    SharedPreferences userget;
    TextView directincome,binaryincome,terrypotIncome,referalincome,clickincome,todayclickincome,ltotalearning,availablebalance;
    Button Submitb;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view= inflater.inflate(R.layout.fragment_memberearning, container, false);
        // Same "User" file that the login screen writes on success; bindIncome reads profileid
        // from it.
        userget=getActivity().getSharedPreferences("User", Context.MODE_PRIVATE);
        binaryincome=(TextView) view.findViewById(R.id.BinaryIncome);
        directincome=(TextView) view.findViewById(R.id.directIncome);
        referalincome=(TextView) view.findViewById(R.id.lblreferalincome);
        ltotalearning=(TextView) view.findViewById(R.id.lTotalEarning);
        availablebalance=(TextView) view.findViewById(R.id.totalavailable);
        Submitb = (Button) view.findViewById(R.id.btnhistory);
        // Called on every view creation, so returning to this screen fetches the figures again.
        bindIncome();
        Submitb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wallethistory fragment = new wallethistory();
                FragmentManager fm=getActivity().getSupportFragmentManager();

                FragmentTransaction ft=fm.beginTransaction();
                // replace removes this fragment from content_frame, which must exist in the host
                // activity's layout; no back-stack entry is added.
                ft.replace(R.id.content_frame, fragment).commit();

            }
        });
        return view;
    }


    public void bindIncome()
    {

        final ProgressDialog sDialog = new ProgressDialog(getActivity());
        sDialog.setMessage("Loading..Please wait.");
        sDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
        sDialog.setCanceledOnTouchOutside(false);
        sDialog.show();

        // Falls back to "0" when no login has been saved, and that value is still sent as the path
        // segment.
        String profileid=userget.getString("profileid","0");

        final RequestQueue queue = Volley.newRequestQueue(getActivity());
        String url ="https://api.membership.example/data.svc/MemberEarning/"+profileid;
        Log.e("URL=",url);
        // Request a JSON object response from the provided URL.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url,null
                , new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                queue.stop();
                try {

                    // MemberEarningResult holds a JSON array encoded as a string, so it is parsed
                    // a second time here.
                    String s=response.getString("MemberEarningResult");
                    JSONArray jsonarray = new JSONArray(s);
                    // Every element overwrites the same five labels, so the last element wins and
                    // an empty array leaves the layout's text in place. An element with
                    // BinaryIncome 1200 sets that label to "₹ 1200".
                    for(int i=0; i<jsonarray.length();i++)
                    {
                        JSONObject jsonobject=jsonarray.getJSONObject(i);
                        binaryincome.setText("₹ "+jsonobject.getString("BinaryIncome"));
                        directincome.setText("₹ "+jsonobject.getString("DirectIncome"));
                        referalincome.setText("₹ "+jsonobject.getString("referalIncome"));
                        ltotalearning.setText("₹ "+jsonobject.getString("TotalEarning"));
                        availablebalance.setText("₹ "+jsonobject.getString("AvailableBalance"));
                    }
                    // A missing key in any element jumps to the catch instead, leaving whatever
                    // labels earlier elements already set.
                    sDialog.dismiss();
                } catch (JSONException e) {
                    Log.e("catch exp= ", e.toString());
                    e.printStackTrace();
                    sDialog.dismiss();

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                queue.stop();
                Log.e("error",error.toString());
                // On failure the dialog closes and the labels keep their previous text; no message
                // is shown.
                sDialog.dismiss();
            }
        });
        // Add the request to the RequestQueue.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(50000,
                1,
                1.0f));
        queue.add(jsonObjectRequest);
    }

}
