/*
 * Fetches the signed-in member's wallet history from a web service and shows each entry as one row
 * of ten text cells in a table. onCreateView loads the stored preferences, builds a Volley queue
 * and finds the table, then calls Requesthistory. Requesthistory shows a blocking progress dialog
 * and sends a GET request. Its response handler parses a JSON array that arrives inside a string
 * field and appends one row per element. The dialog is dismissed after success, after a parse
 * failure, and after a network error; the fields tl, mqueue and userget link the view setup to the
 * asynchronous handler.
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

public class wallethistory extends Fragment {
    TableLayout tl,Listapi3;
    /**
     * Holds the row currently being built; it is replaced for each array element, so after the
     * loop it refers to the last row added.
     */
    TableRow tr;
    private ArrayList<HashMap> list;
    ArrayList<PropertyL> listprp;
    /**
     * Created once per onCreateView; Requesthistory reads it through a final local so the
     * anonymous listeners can stop it.
     */
    private RequestQueue mqueue;
    /**
     * The "User" preferences, read for the "profileid" key when the request URL is built.
     */
    SharedPreferences userget;
    String value;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_wallethistory, container, false);

        // Must be loaded before Requesthistory runs, because the request URL needs the profile id
        // stored here.
        userget = getActivity().getSharedPreferences("User", Context.MODE_PRIVATE);
        mqueue = Volley.newRequestQueue(getActivity());
        // Must be assigned before the request starts, because the response handler adds rows to tl
        // after onCreateView has already returned the view.
        tl = (TableLayout) view.findViewById(R.id.maintable);
        // The view was just inflated, so each load fills an empty table.
        Requesthistory();

        return view;
    }

    /**
     * Starts the asynchronous load and returns at once; all table filling happens later in the
     * listeners on the main thread.
     */
    public void Requesthistory(){
        listprp= new ArrayList<PropertyL>();

        // Declared final so that both the success and the error listener can dismiss it.
        final ProgressDialog dialog = new ProgressDialog(getActivity());

        dialog.setMessage("Loading..Please wait.");
        dialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
        // Touching outside does not close it; it stays open until one of the listener paths
        // dismisses it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // If no id was ever stored, "0" is sent as the member id.
        String mid = userget.getString("profileid","0");
        final RequestQueue requestQueue = mqueue;
        String url = "https://api.walletapp.example/data.svc/ShowMemberWalletHistory?memberid="+mid;
        // Only spaces are escaped: an id "12 3" becomes "12%203", and other characters pass
        // through unchanged.
        url = url.replace(" ", "%20");

        // A null body makes this a plain GET whose reply must be a JSON object; Volley delivers
        // both callbacks on the main thread.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onResponse(JSONObject response) {
                // Stops the queue as soon as any answer arrives, so its dispatchers halt after
                // this single request.
                requestQueue.stop();
                if (getActivity() == null) {
                    return; // the page was left before the answer came
                }
                try {

                    // the result is a JSON array encoded as a string
                    String ShowMemberWalletHistoryResult = response.getString("ShowMemberWalletHistoryResult");
                    // For example, a field value holding a one-element array of objects yields one
                    // row; an empty array adds no rows and only closes the dialog.
                    JSONArray jsonArray = new JSONArray(ShowMemberWalletHistoryResult);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Every element must carry all ten keys read below; a missing key makes
                        // getString throw, ending the loop while rows already added stay in the
                        // table.
                        JSONObject vroot = jsonArray.getJSONObject(i);


                    tr = new TableRow(getActivity());
                    tr.setLayoutParams(new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                    tr.setBackground(getResources().getDrawable(R.drawable.rectange));

                        // Cells are added in a fixed order, so child index 0 is always the SrNo
                        // cell, which the click listener depends on.
                        TextView t1v = new TextView(getActivity());
                        t1v.setText(vroot.getString("SrNo"));
                        t1v.setTextColor(Color.GRAY);
                        t1v.setPadding(20,20,20,20);
                        // The first six cells are capped at 280 pixels wide, so longer text wraps
                        // onto more lines.
                        t1v.setMaxWidth(280);
                        t1v.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
                        t1v.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.tablelayout));
                        t1v.setGravity(Gravity.CENTER);
                        // This later call replaces the gray text color set above.
                        t1v.setTextColor(ContextCompat.getColor(getActivity(),R.color.tablelayout5));
                        tr.addView(t1v);

                        TextView t2v = new TextView(getActivity());
                        t2v.setText(vroot.getString("TransactionType"));
                        t2v.setTextColor(Color.GRAY);
                        t2v.setPadding(20,20,20,20);
                        t2v.setMaxWidth(280);
                        t2v.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
                        t2v.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.tablelayout));
                        t2v.setGravity(Gravity.CENTER);
                        t2v.setTextColor(ContextCompat.getColor(getActivity(),R.color.tablelayout5));

                        tr.addView(t2v);

                        TextView t3v = new TextView(getActivity());
                        t3v.setText(vroot.getString("TransactionDate"));
                        t3v.setTextColor(Color.GRAY);
                        t3v.setPadding(20,20,20,20);
                        t3v.setMaxWidth(280);
                        t3v.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
                        t3v.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.tablelayout));
                        t3v.setGravity(Gravity.CENTER);
                        t3v.setTextColor(ContextCompat.getColor(getActivity(),R.color.tablelayout5));
                        tr.addView(t3v);

                        TextView t4v = new TextView(getActivity());
                        t4v.setText(vroot.getString("TransactionRemark"));
                        t4v.setTextColor(Color.GRAY);
                        t4v.setPadding(20,20,20,20);
                        t4v.setMaxWidth(280);
                        t4v.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
                        t4v.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.tablelayout));
                        t4v.setGravity(Gravity.CENTER);
                        t4v.setTextColor(ContextCompat.getColor(getActivity(),R.color.tablelayout5));
                        tr.addView(t4v);

                        TextView t5v = new TextView(getActivity());
                        t5v.setText(vroot.getString("TransactionAmount"));
                        t5v.setTextColor(Color.GRAY);
                        t5v.setPadding(20,20,20,20);
                        t5v.setMaxWidth(280);
                        t5v.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
                        t5v.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.tablelayout));
                        t5v.setGravity(Gravity.CENTER);
                        t5v.setTextColor(ContextCompat.getColor(getActivity(),R.color.tablelayout5));
                        tr.addView(t5v);

                        TextView t6v = new TextView(getActivity());
                        t6v.setText(vroot.getString("TransactionTDS"));
                        t6v.setTextColor(Color.GRAY);
                        t6v.setPadding(20,20,20,20);
                        t6v.setMaxWidth(280);
                        t6v.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
                        t6v.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.tablelayout));
                        t6v.setGravity(Gravity.CENTER);
                        t6v.setTextColor(ContextCompat.getColor(getActivity(),R.color.tablelayout5));
                        tr.addView(t6v);

                        TextView t7v = new TextView(getActivity());
                        t7v.setText(vroot.getString("TransactionHCH"));
                        t7v.setTextColor(Color.GRAY);
                        t7v.setPadding(20,20,20,20);
                        // This cell gets a minimum width of 250 pixels instead of a cap, so it
                        // stays at least that wide even when its text is short.
                        t7v.setMinWidth(250);
                        t7v.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
                        t7v.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.tablelayout));
                        t7v.setGravity(Gravity.CENTER);
                        t7v.setTextColor(ContextCompat.getColor(getActivity(),R.color.tablelayout5));

                        tr.addView(t7v);

                    // The last three cells have no width limit and grow to fit their text.
                    TextView t8v = new TextView(getActivity());
                    t8v.setText(vroot.getString("TransactionUpline"));
                    t8v.setTextColor(Color.GRAY);
                    t8v.setPadding(20,20,20,20);
                    t8v.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.tablelayout));
                    t8v.setGravity(Gravity.CENTER);
                    t8v.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
                    t8v.setTextColor(ContextCompat.getColor(getActivity(),R.color.tablelayout5));

                    tr.addView(t8v);

                    TextView t9v = new TextView(getActivity());
                    t9v.setText(vroot.getString("TransactionNet"));
                    t9v.setTextColor(Color.GRAY);
                    t9v.setPadding(20,20,20,20);
                    t9v.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.tablelayout));
                    t9v.setGravity(Gravity.CENTER);
                    t9v.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
                    t9v.setTextColor(ContextCompat.getColor(getActivity(),R.color.tablelayout5));

                    tr.addView(t9v);

                    TextView t10v = new TextView(getActivity());
                    t10v.setText(vroot.getString("TransactionBalance"));
                    t10v.setTextColor(Color.GRAY);
                    t10v.setPadding(20,20,20,20);
                    t10v.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.tablelayout));
                    t10v.setGravity(Gravity.CENTER);
                    t10v.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
                    t10v.setTextColor(ContextCompat.getColor(getActivity(),R.color.tablelayout5));

                    tr.addView(t10v);
                        // Each row gets its own listener; the clicked view is the row itself, so
                        // casting it to TableRow is valid.
                        tr.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(final View view) {
                                // reads the first cell's text; the value is not used further
                                TableRow tablerow = (TableRow)view;
                                TextView srNoTV= (TextView) tablerow.getChildAt(0);
                                final String srNo = srNoTV.getText().toString();
                            }
                        });


                        // Rows are appended at the bottom, so they appear in the same order as the
                        // array.
                        tl.addView(tr, new TableLayout.LayoutParams(
                                TableLayout.LayoutParams.MATCH_PARENT,
                                TableLayout.LayoutParams.WRAP_CONTENT));
                    }
                    // Dismissed only after every row is built, so the user cannot interact with a
                    // half-filled table on the success path.
                    dialog.dismiss();
                } catch (JSONException e) {
                    // On a parse failure the error is logged and the dialog closed; any rows built
                    // before the failure remain visible.
                    Log.e("catch exp= ",e.toString());
                    e.printStackTrace();
                    dialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The error path also stops the queue; no rows are added, so the table stays as it
                // was inflated.
                requestQueue.stop();
                Log.e("error", error.toString());

                dialog.dismiss();
            }
        });

        // Each attempt waits up to 50000 ms before timing out, with Volley's default retry count
        // and backoff multiplier.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(50000
                ,DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The queue from Volley.newRequestQueue is already started, so adding the request is
        // enough to send it.
        requestQueue.add(jsonObjectRequest);
    }
}
