package map.app.f3.india;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class requestwallethistory extends Fragment {
    SharedPreferences userget;
    private ArrayList<HashMap> list;
    TableRow tr;
    ArrayList<PropertyL> listprp;
    // create a variable for our RequestQueue
    private RequestQueue mqueue;
    TableLayout tl;
    TableLayout Listapi3;
    String value;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_requestwallethistory, container, false);
        //shared prefernce
        userget = getActivity().getSharedPreferences("User", Context.MODE_PRIVATE);

        // Instantiate the RequestQueue.
        mqueue = Volley.newRequestQueue(getActivity());
        tl = (TableLayout) v.findViewById(R.id.maintable);
        Requesthistory();


        return v;
    }

    public void Requesthistory(  ) {
        listprp = new ArrayList<>();

        final ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage("Loading..Please wait.");
        dialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        String ProfileID=userget.getString("profileid","0");

//RequestQueue initialized
        final RequestQueue mRequestQueue = mqueue;
        String URL="https://api.shopkart.example/data.svc/Viewwalletrequesthistory/" +ProfileID;
        URL=URL.replace(" ","%20");
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, URL,null,
                new Response.Listener<JSONObject>() {
                    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                    @Override
                    public void onResponse(JSONObject response) {
                        mRequestQueue.stop();
                        if (getActivity() == null) {
                            return; // the page was left before the answer came
                        }
                        try {
                            String classTable="ViewwalletrequesthistoryResult";
                            String jsonString=response.getString(classTable);

                            JSONArray jsonary=new JSONArray(jsonString);

                            for (int i = 0; i < jsonary.length(); i++) {
                                JSONObject c = jsonary.getJSONObject(i);
                                tr = new TableRow(getActivity());
                                tr.setLayoutParams(new ViewGroup.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT));
                                tr.setBackground(getResources().getDrawable(R.drawable.rectange));

                                TextView tvCelltParentName = new TextView(getActivity());
                                tvCelltParentName.setText(c.getString("Srno"));
                                tvCelltParentName.setTextColor(Color.GRAY);
                                tvCelltParentName.setPadding(20, 20, 20, 20);
                                tvCelltParentName.setMaxWidth(280);
                                tvCelltParentName.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                                tvCelltParentName.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.tablelayout));
                                tvCelltParentName.setGravity(Gravity.CENTER);
                                tvCelltParentName.setTextColor(ContextCompat.getColor(getActivity(), R.color.tablelayout5));

                                tr.addView(tvCelltParentName);


                                TextView tvCelltParentName11 = new TextView(getActivity());
                                tvCelltParentName11.setText(c.getString("RequestDate"));
                                tvCelltParentName11.setTextColor(Color.GRAY);
                                tvCelltParentName11.setPadding(20, 20, 20, 20);
                                tvCelltParentName11.setMaxWidth(280);
                                tvCelltParentName11.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                                tvCelltParentName11.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.tablelayout));
                                tvCelltParentName11.setGravity(Gravity.CENTER);
                                tvCelltParentName11.setTextColor(ContextCompat.getColor(getActivity(), R.color.tablelayout5));

                                tr.addView(tvCelltParentName11);


                                TextView tvCelltParentName12 = new TextView(getActivity());
                                tvCelltParentName12.setText(c.getString("Amount"));
                                tvCelltParentName12.setTextColor(Color.GRAY);
                                tvCelltParentName12.setPadding(20, 20, 20, 20);
                                tvCelltParentName12.setMaxWidth(280);
                                tvCelltParentName12.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                                tvCelltParentName12.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.tablelayout));
                                tvCelltParentName12.setGravity(Gravity.CENTER);
                                tvCelltParentName12.setTextColor(ContextCompat.getColor(getActivity(), R.color.tablelayout5));

                                tr.addView(tvCelltParentName12);

                                TextView tvCelltParentName13 = new TextView(getActivity());
                                tvCelltParentName13.setText(c.getString("Paymentdate"));
                                tvCelltParentName13.setTextColor(Color.GRAY);
                                tvCelltParentName13.setPadding(20, 20, 20, 20);
                                tvCelltParentName13.setMaxWidth(280);
                                tvCelltParentName13.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                                tvCelltParentName13.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.tablelayout));
                                tvCelltParentName13.setGravity(Gravity.CENTER);
                                tvCelltParentName13.setTextColor(ContextCompat.getColor(getActivity(), R.color.tablelayout5));

                                tr.addView(tvCelltParentName13);

                                TextView tvCelltParentName14 = new TextView(getActivity());
                                tvCelltParentName14.setText(c.getString("Requestacpetdate"));
                                tvCelltParentName14.setTextColor(Color.GRAY);
                                tvCelltParentName14.setPadding(20, 20, 20, 20);
                                tvCelltParentName14.setMaxWidth(280);
                                tvCelltParentName14.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                                tvCelltParentName14.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.tablelayout));
                                tvCelltParentName14.setGravity(Gravity.CENTER);
                                tvCelltParentName14.setTextColor(ContextCompat.getColor(getActivity(), R.color.tablelayout5));

                                tr.addView(tvCelltParentName14);

                                TextView tvCelltParentName15 = new TextView(getActivity());
                                tvCelltParentName15.setText(c.getString("Paymentmode"));
                                tvCelltParentName15.setTextColor(Color.GRAY);
                                tvCelltParentName15.setPadding(20, 20, 20, 20);
                                tvCelltParentName15.setMinWidth(250);
                                tvCelltParentName15.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                                tvCelltParentName15.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.tablelayout));
                                tvCelltParentName15.setGravity(Gravity.CENTER);
                                tvCelltParentName15.setTextColor(ContextCompat.getColor(getActivity(), R.color.tablelayout5));

                                tr.addView(tvCelltParentName15);


                                TextView tvCelltParentName16 = new TextView(getActivity());
                                tvCelltParentName16.setText(c.getString("utrno"));
                                tvCelltParentName16.setTextColor(Color.GRAY);
                                tvCelltParentName16.setPadding(20, 20, 20, 20);
                                tvCelltParentName16.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.tablelayout));
                                tvCelltParentName16.setGravity(Gravity.CENTER);
                                tvCelltParentName16.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                                tvCelltParentName16.setTextColor(ContextCompat.getColor(getActivity(), R.color.tablelayout5));

                                tr.addView(tvCelltParentName16);


                                TextView tvCelltParentName1 = new TextView(getActivity());
                                tvCelltParentName1.setText(c.getString("Status"));
                                tvCelltParentName1.setTextColor(Color.GRAY);
                                tvCelltParentName1.setPadding(20, 20, 20, 20);
                                tvCelltParentName1.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.tablelayout));
                                tvCelltParentName1.setGravity(Gravity.CENTER);
                                tvCelltParentName1.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                                tvCelltParentName1.setTextColor(ContextCompat.getColor(getActivity(), R.color.tablelayout5));

                                tr.addView(tvCelltParentName1);

                                TextView tvCelltParentName2 = new TextView(getActivity());
                                tvCelltParentName2.setText(c.getString("Remark"));
                                tvCelltParentName2.setTextColor(Color.GRAY);
                                tvCelltParentName2.setPadding(20, 20, 20, 20);
                                tvCelltParentName2.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.tablelayout));
                                tvCelltParentName2.setGravity(Gravity.CENTER);
                                tvCelltParentName2.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                                tvCelltParentName2.setTextColor(ContextCompat.getColor(getActivity(), R.color.tablelayout5));

                                tr.addView(tvCelltParentName2);




                                tr.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        TableRow tr = (TableRow)v;
                                        TextView tv=(TextView)tr.getChildAt(0);
                                        String UpdateID=tv.getText().toString();



                                    }
                                });



                                tl.addView(tr, new TableLayout.LayoutParams(
                                        TableLayout.LayoutParams.MATCH_PARENT,
                                        TableLayout.LayoutParams.WRAP_CONTENT));


                            }
                            dialog.dismiss();
                        } catch (JSONException e) {
                            Log.e("catch exp= ", e.toString());
                            e.printStackTrace();
                            dialog.dismiss();




                        }
                    }
                }, new Response.ErrorListener() {


            @Override
            public void onErrorResponse(VolleyError error) {
                mRequestQueue.stop();
                // handle the error
              Log.e("error",error.toString());
                dialog.dismiss();
            }
        });
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(50000,
                1,
                1.0f));

        mRequestQueue.add(jsonObjReq);
    }

}
