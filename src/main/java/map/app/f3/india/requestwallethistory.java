/*
 * Loads the member's wallet request history from a web service and draws each record as a row of a
 * table. onCreateView creates a Volley queue, finds the table and calls Requesthistory.
 * Requesthistory sends one GET request for the stored profile id. It parses a JSON array that
 * arrives as a string inside the response object and appends one TableRow of nine styled cells per
 * record. The queue is stopped when an answer or an error arrives, so each queue serves this
 * single request.
 */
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
    /**
     * The row being built; reassigned for each record, so after the loop it holds the last row
     * added.
     */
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

    /**
     * A progress dialog stays up until the rows are built, parsing fails, or the request errors.
     */
    public void Requesthistory(  ) {
        listprp = new ArrayList<>();

        final ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage("Loading..Please wait.");
        dialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // With no stored profileid the request asks for id "0".
        String ProfileID=userget.getString("profileid","0");

//RequestQueue initialized
        final RequestQueue mRequestQueue = mqueue;
        String URL="https://api.shopkart.example/data.svc/Viewwalletrequesthistory/" +ProfileID;
        // Only spaces are escaped; other characters in the id go into the path unchanged.
        URL=URL.replace(" ","%20");
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, URL,null,
                new Response.Listener<JSONObject>() {
                    // setBackground(Drawable) needs API 16, hence the annotation on the handler
                    // that calls it.
                    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                    @Override
                    public void onResponse(JSONObject response) {
                        // Stopped first, so this queue takes no further requests; a new request
                        // needs the queue from a fresh onCreateView.
                        mRequestQueue.stop();
                        if (getActivity() == null) {
                            return; // the page was left before the answer came
                        }
                        try {
                            String classTable="ViewwalletrequesthistoryResult";
                            // The result key holds JSON array text as a string, hence the second
                            // parse below. A missing key throws JSONException and goes to the
                            // catch.
                            String jsonString=response.getString(classTable);

                            JSONArray jsonary=new JSONArray(jsonString);

                            // Rows are only appended; nothing clears tl first. A record missing
                            // any of the nine keys throws and ends the loop, and the rows already
                            // added stay visible.
                            for (int i = 0; i < jsonary.length(); i++) {
                                JSONObject c = jsonary.getJSONObject(i);
                                tr = new TableRow(getActivity());
                                tr.setLayoutParams(new ViewGroup.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT));
                                tr.setBackground(getResources().getDrawable(R.drawable.rectange));

                                // The later setTextColor with tablelayout5 replaces Color.GRAY, so
                                // every cell shows the resource colour.
                                TextView tvSrno = new TextView(getActivity());
                                tvSrno.setText(c.getString("Srno"));
                                tvSrno.setTextColor(Color.GRAY);
                                tvSrno.setPadding(20, 20, 20, 20);
                                // Each of the first five columns is capped at 280 px wide, the
                                // mode column gets a minimum of 250 instead, and the last three
                                // are unbounded.
                                tvSrno.setMaxWidth(280);
                                tvSrno.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                                tvSrno.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.tablelayout));
                                tvSrno.setGravity(Gravity.CENTER);
                                tvSrno.setTextColor(ContextCompat.getColor(getActivity(), R.color.tablelayout5));

                                // Cell order fixes the column order: Srno, request date, amount,
                                // payment date, accept date, mode, utrno, status, remark.
                                tr.addView(tvSrno);


                                TextView tvRequestDate = new TextView(getActivity());
                                tvRequestDate.setText(c.getString("RequestDate"));
                                tvRequestDate.setTextColor(Color.GRAY);
                                tvRequestDate.setPadding(20, 20, 20, 20);
                                tvRequestDate.setMaxWidth(280);
                                tvRequestDate.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                                tvRequestDate.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.tablelayout));
                                tvRequestDate.setGravity(Gravity.CENTER);
                                tvRequestDate.setTextColor(ContextCompat.getColor(getActivity(), R.color.tablelayout5));

                                tr.addView(tvRequestDate);


                                TextView tvAmount = new TextView(getActivity());
                                tvAmount.setText(c.getString("Amount"));
                                tvAmount.setTextColor(Color.GRAY);
                                tvAmount.setPadding(20, 20, 20, 20);
                                tvAmount.setMaxWidth(280);
                                tvAmount.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                                tvAmount.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.tablelayout));
                                tvAmount.setGravity(Gravity.CENTER);
                                tvAmount.setTextColor(ContextCompat.getColor(getActivity(), R.color.tablelayout5));

                                tr.addView(tvAmount);

                                TextView tvPaymentDate = new TextView(getActivity());
                                tvPaymentDate.setText(c.getString("Paymentdate"));
                                tvPaymentDate.setTextColor(Color.GRAY);
                                tvPaymentDate.setPadding(20, 20, 20, 20);
                                tvPaymentDate.setMaxWidth(280);
                                tvPaymentDate.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                                tvPaymentDate.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.tablelayout));
                                tvPaymentDate.setGravity(Gravity.CENTER);
                                tvPaymentDate.setTextColor(ContextCompat.getColor(getActivity(), R.color.tablelayout5));

                                tr.addView(tvPaymentDate);

                                TextView tvAcceptDate = new TextView(getActivity());
                                // The key must match the server's spelling exactly, or getString
                                // throws.
                                tvAcceptDate.setText(c.getString("Requestacpetdate"));
                                tvAcceptDate.setTextColor(Color.GRAY);
                                tvAcceptDate.setPadding(20, 20, 20, 20);
                                tvAcceptDate.setMaxWidth(280);
                                tvAcceptDate.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                                tvAcceptDate.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.tablelayout));
                                tvAcceptDate.setGravity(Gravity.CENTER);
                                tvAcceptDate.setTextColor(ContextCompat.getColor(getActivity(), R.color.tablelayout5));

                                tr.addView(tvAcceptDate);

                                TextView tvPaymentMode = new TextView(getActivity());
                                tvPaymentMode.setText(c.getString("Paymentmode"));
                                tvPaymentMode.setTextColor(Color.GRAY);
                                tvPaymentMode.setPadding(20, 20, 20, 20);
                                tvPaymentMode.setMinWidth(250);
                                tvPaymentMode.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                                tvPaymentMode.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.tablelayout));
                                tvPaymentMode.setGravity(Gravity.CENTER);
                                tvPaymentMode.setTextColor(ContextCompat.getColor(getActivity(), R.color.tablelayout5));

                                tr.addView(tvPaymentMode);


                                TextView tvUtrno = new TextView(getActivity());
                                tvUtrno.setText(c.getString("utrno"));
                                tvUtrno.setTextColor(Color.GRAY);
                                tvUtrno.setPadding(20, 20, 20, 20);
                                tvUtrno.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.tablelayout));
                                tvUtrno.setGravity(Gravity.CENTER);
                                tvUtrno.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                                tvUtrno.setTextColor(ContextCompat.getColor(getActivity(), R.color.tablelayout5));

                                tr.addView(tvUtrno);


                                TextView tvStatus = new TextView(getActivity());
                                tvStatus.setText(c.getString("Status"));
                                tvStatus.setTextColor(Color.GRAY);
                                tvStatus.setPadding(20, 20, 20, 20);
                                tvStatus.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.tablelayout));
                                tvStatus.setGravity(Gravity.CENTER);
                                tvStatus.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                                tvStatus.setTextColor(ContextCompat.getColor(getActivity(), R.color.tablelayout5));

                                tr.addView(tvStatus);

                                TextView tvRemark = new TextView(getActivity());
                                tvRemark.setText(c.getString("Remark"));
                                tvRemark.setTextColor(Color.GRAY);
                                tvRemark.setPadding(20, 20, 20, 20);
                                tvRemark.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.tablelayout));
                                tvRemark.setGravity(Gravity.CENTER);
                                tvRemark.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                                tvRemark.setTextColor(ContextCompat.getColor(getActivity(), R.color.tablelayout5));

                                tr.addView(tvRemark);




                                // The click handler reads the Srno from child 0, so it depends on
                                // Srno staying the first cell added.
                                tr.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        TableRow tr = (TableRow)v;
                                        TextView tv=(TextView)tr.getChildAt(0);
                                        String UpdateID=tv.getText().toString();



                                    }
                                });



                                // MATCH_PARENT width spreads each row across the table;
                                // WRAP_CONTENT height lets long remarks grow the row.
                                tl.addView(tr, new TableLayout.LayoutParams(
                                        TableLayout.LayoutParams.MATCH_PARENT,
                                        TableLayout.LayoutParams.WRAP_CONTENT));


                            }
                            // Reached only when every record has parsed.
                            dialog.dismiss();
                        } catch (JSONException e) {
                            Log.e("catch exp= ", e.toString());
                            e.printStackTrace();
                            // Closes the dialog on a parse failure too, so the screen is not left
                            // blocked.
                            dialog.dismiss();




                        }
                    }
                }, new Response.ErrorListener() {


            @Override
            public void onErrorResponse(VolleyError error) {
                // Stops the queue and closes the dialog as on success; the table is left as it
                // was.
                mRequestQueue.stop();
                // handle the error
              Log.e("error",error.toString());
                dialog.dismiss();
            }
        });
        // 50-second timeout with one retry and a backoff multiplier of 1.0.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(50000,
                1,
                1.0f));

        // Volley.newRequestQueue starts the queue, so adding the request sends it.
        mRequestQueue.add(jsonObjReq);
    }

}
