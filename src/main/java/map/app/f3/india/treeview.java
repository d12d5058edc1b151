/*
 * Shows seven members at a time. It fetches a list from the ShowMemberTree service for one member
 * id and writes entries 0 to 6 into seven fixed slots, each made of an id text, a name text and a
 * picture. Each slot's id text also holds that slot's state. Tapping a slot's outer layout reads
 * that id and reloads all seven slots for it; tapping its picture reads the same id and fetches
 * details for the shared popup dialog. The first load uses the profile id saved in the "User"
 * preferences.
 */
package map.app.f3.india;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class treeview extends Fragment {
    /**
     * Pictures of the seven slots, in the same order as array entries 0 to 6 of the tree response;
     * each is switched between the greenmen and profilemem drawables by that entry's payment flag.
     */
    ImageView firstPic,secondPic,thirdPic,fourthPic,fifthPic,sixthPic,seventhPic;
    /**
     * Id and name texts for the seven slots, paired in order (fpincode/fname for slot one, through
     * sevpincode/sevname for slot seven). The id texts are read back by the click listeners, so
     * whatever BindTree last wrote there decides which member a tap loads.
     */
    TextView fpincode,fname,spincode,sname,tpincode,tname,ftpincode,ftname,fthpincode,fthname,sxpincode,sxname,sevpincode,sevname;
    LinearLayout first,second,third,fourth,fifth,sixth,seventh,firstLayout,secondLayout,thirdLayout,fourthLayout,fifthLayout,sixthLayout,seventhLayout;
    /**
     * Preferences file "User", read here only for the saved "profileid" that roots the first tree.
     */
    SharedPreferences userget;
    /**
     * One dialog reused by every showpop call; its content view is replaced each time rather than
     * a new dialog being built.
     */
    Dialog myDialog;
    public treeview() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View V = inflater.inflate(R.layout.tree_view, container, false);
        // Must be set before BindTree below, which reads the profile id from it.
        userget=getActivity().getSharedPreferences("User", Context.MODE_PRIVATE);
        firstPic=(ImageView)V.findViewById(R.id.lPic);
        secondPic=(ImageView)V.findViewById(R.id.lLPic);
        thirdPic=(ImageView)V.findViewById(R.id.lRPic);
        fourthPic=(ImageView)V.findViewById(R.id.IILPic);
        fifthPic=(ImageView)V.findViewById(R.id.IIRPic);
        sixthPic=(ImageView)V.findViewById(R.id.IIILPic);
        seventhPic=(ImageView)V.findViewById(R.id.IIIRPic);
        fpincode=(TextView)V.findViewById(R.id.FirstPinCode);
        fname=(TextView)V.findViewById(R.id.FirstName);
        spincode=(TextView)V.findViewById(R.id.SecondPinCode);
        sname=(TextView)V.findViewById(R.id.SecondName);
        tpincode=(TextView)V.findViewById(R.id.ThirdPinCode);
        tname=(TextView)V.findViewById(R.id.ThirdName);
        ftpincode=(TextView)V.findViewById(R.id.FourthPinCode);
        ftname=(TextView)V.findViewById(R.id.FourthName);
        fthpincode=(TextView)V.findViewById(R.id.FifthPinCode);
        fthname=(TextView)V.findViewById(R.id.FifthName);
        sxpincode=(TextView)V.findViewById(R.id.SixthPinCode);
        sxname=(TextView)V.findViewById(R.id.SixthName);
        sevpincode=(TextView)V.findViewById(R.id.SeventhPinCode);
        sevname=(TextView)V.findViewById(R.id.SeventhName);

        first=(LinearLayout)V.findViewById(R.id.First);
        second=(LinearLayout)V.findViewById(R.id.Second);
        third=(LinearLayout)V.findViewById(R.id.Third);
        fourth=(LinearLayout)V.findViewById(R.id.Fourth);
        fifth=(LinearLayout)V.findViewById(R.id.Fifth);
        sixth=(LinearLayout)V.findViewById(R.id.Sixth);
        seventh=(LinearLayout)V.findViewById(R.id.Seventh);
        // L1 to L7 are the tap targets that re-root the tree; they are wired in the same order as
        // the id texts below.
        firstLayout=(LinearLayout)V.findViewById(R.id.L1);
        secondLayout=(LinearLayout)V.findViewById(R.id.L2);
        thirdLayout=(LinearLayout)V.findViewById(R.id.L3);
        fourthLayout=(LinearLayout)V.findViewById(R.id.L4);
        fifthLayout=(LinearLayout)V.findViewById(R.id.L5);
        sixthLayout=(LinearLayout)V.findViewById(R.id.L6);
        seventhLayout=(LinearLayout)V.findViewById(R.id.L7);

        // Created once per view so later picture taps can refill and reshow the same dialog.
        myDialog = new Dialog(getContext());

        // Falls back to the id "0" when no profile id was saved, so a request is still sent.
        BindTree(userget.getString("profileid","0"));

        // Each listener reads the id text at tap time, not at setup time, so it follows whatever
        // the last response put in that slot; tapping slot one reloads the tree for the member
        // already shown there.
        firstLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BindTree(fpincode.getText().toString());
            }
        });
        secondLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BindTree(spincode.getText().toString());
            }
        });
        thirdLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BindTree(tpincode.getText().toString());
            }
        });
        fourthLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BindTree(ftpincode.getText().toString());
            }
        });
        fifthLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BindTree(fthpincode.getText().toString());
            }
        });
        sixthLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BindTree(sxpincode.getText().toString());
            }
        });
        seventhLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BindTree(sevpincode.getText().toString());
            }
        });

        // Picture taps do not change the tree; they fetch one member's detail for the popup, using
        // the id currently shown in the same slot.
        firstPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getpopup(fpincode.getText().toString());
            }
        });
        secondPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getpopup(spincode.getText().toString());
            }
        });
        thirdPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getpopup(tpincode.getText().toString());
            }
        });
        fourthPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getpopup(ftpincode.getText().toString());
            }
        });
        fifthPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getpopup(fthpincode.getText().toString());
            }
        });
        sixthPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getpopup(sxpincode.getText().toString());
            }
        });
        seventhPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getpopup(sevpincode.getText().toString());
            }
        });


        return V;
    }
    /**
     * Shows a blocking progress dialog, sends one GET for the member's tree on a new Volley queue,
     * and fills all seven slots in the callback. The dialog is dismissed on success, on a parse
     * failure and on a network error alike.
     */
    private void BindTree(String Memberid){
        final ProgressDialog loading = new ProgressDialog(getActivity());
        loading.setMessage("Loading..Please wait.");
        loading.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
        loading.setCanceledOnTouchOutside(false);
        loading.show();
        // Each call builds and starts its own queue. The callbacks below stop it once the single
        // request has finished, so its worker threads end.
        final RequestQueue requestqueue = Volley.newRequestQueue(getActivity());
        String url="https://api.membertree.example/data.svc/ShowMemberTree?memberid=" + Memberid ;
        // Only spaces are escaped. For example, an id "AB 12" becomes "AB%2012"; other characters
        // pass through unchanged.
        url=url.replace(" ","%20");

        Log.e("URL=", url);
        JsonObjectRequest objectRequest=new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Stops this call's private queue first, before any parsing, so it is
                        // stopped even if parsing throws.
                        requestqueue.stop();
                        String result;
                        try {
                            // The result field is itself a JSON text holding an array, so it is
                            // read as a string and parsed a second time.
                            result=response.getString("ShowMemberTreeResult");
                            JSONArray jsonarray=new JSONArray(result);
                            // Entries are read by fixed index 0 to 6. getJSONObject throws
                            // JSONException when an index is past the end, so a list of, say, four
                            // entries fills slots one to four. Control then jumps to the catch;
                            // slots five to seven keep what they showed before.
                            fpincode.setText(jsonarray.getJSONObject(0).getString("Memberid"));
                            fname.setText(jsonarray.getJSONObject(0).getString("MemberName"));
                            // Only the exact string "1" picks greenmen. Any other value, such as
                            // "0" or an empty string, picks profilemem.
                            if(jsonarray.getJSONObject(0).getString("MemberPayment").equals("1")){
                                firstPic.setImageResource(R.drawable.greenmen);
                            }
                            else{
                                firstPic.setImageResource(R.drawable.profilemem);
                            }

                            spincode.setText(jsonarray.getJSONObject(1).getString("Memberid"));
                            sname.setText(jsonarray.getJSONObject(1).getString("MemberName"));
                            if(jsonarray.getJSONObject(1).getString("MemberPayment").equals("1")){
                                secondPic.setImageResource(R.drawable.greenmen);
                            }
                            else{
                                secondPic.setImageResource(R.drawable.profilemem);
                            }

                            tpincode.setText(jsonarray.getJSONObject(2).getString("Memberid"));
                            tname.setText(jsonarray.getJSONObject(2).getString("MemberName"));
                            if(jsonarray.getJSONObject(2).getString("MemberPayment").equals("1")){
                                thirdPic.setImageResource(R.drawable.greenmen);
                            }
                            else{
                                thirdPic.setImageResource(R.drawable.profilemem);
                            }

                            ftpincode.setText(jsonarray.getJSONObject(3).getString("Memberid"));
                            ftname.setText(jsonarray.getJSONObject(3).getString("MemberName"));
                            if(jsonarray.getJSONObject(3).getString("MemberPayment").equals("1")){
                                fourthPic.setImageResource(R.drawable.greenmen);
                            }
                            else{
                                fourthPic.setImageResource(R.drawable.profilemem);
                            }

                            fthpincode.setText(jsonarray.getJSONObject(4).getString("Memberid"));
                            fthname.setText(jsonarray.getJSONObject(4).getString("MemberName"));
                            if(jsonarray.getJSONObject(4).getString("MemberPayment").equals("1")){
                                fifthPic.setImageResource(R.drawable.greenmen);
                            }
                            else{
                                fifthPic.setImageResource(R.drawable.profilemem);
                            }

                            sxpincode.setText(jsonarray.getJSONObject(5).getString("Memberid"));
                            sxname.setText(jsonarray.getJSONObject(5).getString("MemberName"));
                            if(jsonarray.getJSONObject(5).getString("MemberPayment").equals("1")){
                                sixthPic.setImageResource(R.drawable.greenmen);
                            }
                            else{
                                sixthPic.setImageResource(R.drawable.profilemem);
                            }

                            sevpincode.setText(jsonarray.getJSONObject(6).getString("Memberid"));
                            sevname.setText(jsonarray.getJSONObject(6).getString("MemberName"));
                            if(jsonarray.getJSONObject(6).getString("MemberPayment").equals("1")){
                                seventhPic.setImageResource(R.drawable.greenmen);
                            }
                            else{
                                seventhPic.setImageResource(R.drawable.profilemem);
                            }
                            // Reached only when all seven entries parsed; otherwise the catch
                            // below dismisses the dialog.
                            loading.dismiss();
                        }
                        catch (JSONException e) {
                            // A malformed reply is only logged; the screen keeps whatever slots
                            // were filled before the failure.
                            Log.e("catch exp= ", e.toString());
                            e.printStackTrace();
                            loading.dismiss();
                        }


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network or server errors stop the queue and close the progress dialog,
                        // leaving the previous tree on screen.
                        requestqueue.stop();
                        Log.e("error", error.toString());
                        loading.dismiss();
                    }
                }
        );

        // With a 50000 ms timeout, one retry and a backoff multiplier of 1, Volley lets the first
        // attempt run 50000 ms. It then raises the timeout by 50000 × 1 for the single retry, so
        // that attempt gets 100000 ms.
        objectRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1));
        requestqueue.add(objectRequest);
    }




    /**
     * Fills the shared dialog with eight values and shows it. Arguments are taken in this exact
     * order, so callers must pass them positionally: left total, right total, left green, right
     * green, joining date, active date, name, direct count.
     */
    private void showpop(String TotalLeftid, String TotalRightid, String TotalLeftGreen,String TotalRightGreen,
                            String JoiningDate, String ActiveDate, String MemberName,String TotalDirectid) {
        // Resetting the content view gives fresh text views each time, which is why the close
        // listener is attached again below on every call.
        myDialog.setContentView(R.layout.treeinfo);
        TextView txtclose =(TextView) myDialog.findViewById(R.id.txtclose);

        TextView totleftid=(TextView) myDialog.findViewById(R.id.totalleftid);
        TextView totrightid=(TextView) myDialog.findViewById(R.id.totalrightid);
        TextView totgleftid=(TextView) myDialog.findViewById(R.id.totalleftgreenid);
        TextView totgrightid=(TextView) myDialog.findViewById(R.id.totalrightgreenid);
        TextView activedatee=(TextView) myDialog.findViewById(R.id.activedate);
        TextView joiningdatee=(TextView) myDialog.findViewById(R.id.joiningdate);
        TextView membername=(TextView) myDialog.findViewById(R.id.memname);
        TextView totaldirec=(TextView) myDialog.findViewById(R.id.totaldirectid);

        totleftid.setText(TotalLeftid);
        totrightid.setText(TotalRightid);
        totgleftid.setText(TotalLeftGreen);
        totgrightid.setText(TotalRightGreen);
        joiningdatee.setText(JoiningDate);
        activedatee.setText(ActiveDate);
        membername.setText(MemberName);
        totaldirec.setText(TotalDirectid);


        txtclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
        // Sets a plain white window background before the dialog is shown.
        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        myDialog.show();

    }


    /**
     * Same flow as BindTree, but for one member's detail. It shows progress, sends a GET on a new
     * queue, and opens the popup only when the reply has at least one entry.
     */
    private void getpopup(String Memberid){
        final ProgressDialog loading = new ProgressDialog(getContext());
        loading.setMessage("Loading..Please wait.");
        loading.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
        loading.setCanceledOnTouchOutside(false);
        loading.show();
        final RequestQueue requestqueue = Volley.newRequestQueue(getContext());
        // Unlike BindTree, spaces are not replaced here, so the id from the slot is appended
        // exactly as displayed.
        String url="https://api.membertree.example/data.svc/ShowMemberDetailbyid?memberid=" + Memberid ;

        Log.e("url= ", url);
        JsonObjectRequest objectRequest=new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        requestqueue.stop();
                        if (getActivity() == null) {
                            return; // the page was left before the answer came
                        }
                        String result;
                        try {
                            // As with the tree call, the result is a string holding a JSON array
                            // and is parsed a second time.
                            result=response.getString("ShowMemberDetailbyidResult");
                            JSONArray jsonarray=new JSONArray(result);
                            // An empty array shows no popup; the progress dialog is still
                            // dismissed below.
                            if(jsonarray.length()>0){
                                JSONObject jsonobject=jsonarray.getJSONObject(0);

        // Only entry 0 is used. The "MemberDetail" field fills the name line and "Direct" fills
        // the direct count, matching showpop's parameter order.
        showpop(jsonobject.getString("TotalLeftid"),jsonobject.getString("TotalRightid"),jsonobject.getString("TotalLeftGreen"),jsonobject.getString("TotalRightGreen"),jsonobject.getString("JoiningDate"),jsonobject.getString("ActiveDate"),
                                        jsonobject.getString("MemberDetail"),jsonobject.getString("Direct"));
                            }
                            loading.dismiss();
                        }
                        catch (JSONException e) {
                            // Parse errors, including a missing key on entry 0, skip the popup and
                            // only log.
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

        // Same retry policy as BindTree: 50000 ms for the first attempt and 100000 ms for its one
        // retry.
        objectRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1));
        requestqueue.add(objectRequest);
    }
}
