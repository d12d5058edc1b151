/*
 * Loads the signed-in member's profile from a web service into a form, lets the user pick a
 * gallery image and posts the edited fields and that image back. The member id comes from the
 * "User" preferences under "profileid", with "0" when absent, and both the fetch and the post use
 * it. A picked image is decoded at a reduced size, re-encoded as PNG and kept as Base64 text in a
 * field that the submit handler sends later. Other methods fill the state, district, city and
 * gender spinners from JSON id/name lists. After a successful post the content frame switches to
 * the home fragment.
 */
package map.app.f3.india;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class updateprofile extends Fragment {
    private int REQUEST_CAMERA = 0;
    /**
     * Passed to startActivityForResult in galleryIntent and matched again in onActivityResult, so
     * both uses must stay the same value.
     */
    private int SELECT_FILE = 1;
    private ImageView ivImage;
    /**
     * Declared as TextView but assigned EditText views in onCreateView, so the casts succeed and
     * getText() returns what the user typed.
     */
    TextView email,empname,fathername,mobileno,addresse,postalcode,aadharnumber;
    String stateid,distid,cityid,genderid;
    String img;
    Spinner state,gender,city,district;
    Button Submitb,b1;
    TextView imagemsg,lblmsg;
    /**
     * Preferences file "User"; its "profileid" entry keys both BindProfile and UploadkycDocument.
     */
    SharedPreferences userget;
    /**
     * Base64 of the picked image as PNG, set in onSelectFromGalleryResult and sent as "DocImage";
     * null until an image has been chosen.
     */
    String UploadedImageFile;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View V = inflater.inflate(R.layout.fragment_updateprofile, container, false);
        // Must be read before BindProfile runs, because BindProfile takes the profile id from it.
        userget = getActivity().getSharedPreferences("User", Context.MODE_PRIVATE);
        empname = (EditText)V.findViewById(R.id.name);

        fathername = (EditText)V.findViewById(R.id.fathername);
        mobileno = (EditText)V.findViewById(R.id.mobileno);
        email = (EditText)V.findViewById(R.id.email);
        addresse = (EditText)V.findViewById(R.id.address);
        postalcode = (EditText)V.findViewById(R.id.pincode);
        aadharnumber = (EditText)V.findViewById(R.id.adhar);
        ivImage = (ImageView)V.findViewById(R.id.imageView);


        Submitb = (Button)V.findViewById(R.id.btsubmitAdvertise);
        Button Uploadimage=(Button)V.findViewById(R.id.btn_uploadAdd);

        // Mobile and Aadhaar are displayed from the server but locked, and UploadkycDocument sends
        // neither, so this screen cannot change them.
        mobileno.setEnabled(false);
        aadharnumber.setEnabled(false);

        // Runs after every view lookup above, because its asynchronous response writes straight
        // into these fields.
        BindProfile();

        Submitb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only name, mobile and address are required. Mobile is filled by BindProfile and
                // locked, so an empty mobile from the server blocks submission.
                if(empname.getText().toString().equals("") || empname.getText().toString().equals(null) || mobileno.getText().toString().equals("") || mobileno.getText().toString().equals(null) || addresse.getText().toString().equals("") || addresse.getText().toString().equals(null) )
                {
                    alertAlert("Error","Please Fill All Mandatory Field");
                }
                else
                {
                    // No check is made on the image, so the post carries whatever
                    // UploadedImageFile holds at this point.
                    UploadkycDocument();
                }
            }
        });
        Uploadimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                galleryIntent();
            }
        });

        return V;
    }


    /**
     * Fills the state spinner. The GET response is an object whose "bstateResult" holds a JSON
     * array as text, and each {id, name} element becomes a Dropdown. The progress dialog ignores
     * outside touches until parsing ends.
     */
    public void ddlstatebind(){

        final ProgressDialog pd = new ProgressDialog(getActivity());
        pd.setMessage("Loading..Please wait.");
        pd.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
        pd.setCanceledOnTouchOutside(false);
        pd.show();
        String url = "https://api.members.example/data.svc/bstate";


        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        JsonObjectRequest objectRequest = new JsonObjectRequest(
                Request.Method.GET,
                url,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            // The value is JSON text rather than an array, which is why it is
                            // parsed a second time on the next line.
                            String str = response.getString("bstateResult");
                            JSONArray myJson = new JSONArray(str);
                            List<Dropdown> list = new ArrayList<Dropdown>();
                            for (int i = 0; i < myJson.length(); i++) {
                                JSONObject jsonObj = myJson.getJSONObject(i);
                                list.add(new Dropdown(jsonObj.getString("id"), jsonObj.getString("name")));
                            }
                            ArrayAdapter adapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, list);
                            state.setAdapter(adapter);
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

                    }
                });
        // 50000 ms initial timeout for a slow service; retry count and backoff stay at Volley's
        // defaults.
        objectRequest.setRetryPolicy(new DefaultRetryPolicy(50000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(objectRequest);
    }

    /**
     * Same pattern as ddlstatebind, keyed by a state id sent as the Id query parameter, feeding
     * the district spinner. The id is appended unescaped, so it must contain no characters that
     * need URL encoding.
     */
    public void ddlDistrictbind(String stateid){

        final ProgressDialog pd = new ProgressDialog(getActivity());
        pd.setMessage("Loading..Please wait.");
        pd.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
        pd.setCanceledOnTouchOutside(false);
        pd.show();
        String url = "https://api.members.example/data.svc/bDistrict?Id="+stateid;


        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        JsonObjectRequest objectRequest = new JsonObjectRequest(
                Request.Method.GET,
                url,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            String str = response.getString("bDistrictResult");
                            JSONArray myJson = new JSONArray(str);
                            List<Dropdown> list = new ArrayList<Dropdown>();
                            for (int i = 0; i < myJson.length(); i++) {
                                JSONObject jsonObj = myJson.getJSONObject(i);
                                list.add(new Dropdown(jsonObj.getString("id"), jsonObj.getString("name")));
                            }
                            ArrayAdapter adapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, list);
                            district.setAdapter(adapter);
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

                    }
                });
        objectRequest.setRetryPolicy(new DefaultRetryPolicy(50000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(objectRequest);
    }

    /**
     * City list for the given id. Unlike the state and district loaders, it logs the URL and
     * closes the dialog on a network error.
     */
    private void bindcity(String id) {
        final ProgressDialog pd = new ProgressDialog(getContext());
        pd.setMessage("Loading..Please wait.");
        pd.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
        pd.setCanceledOnTouchOutside(false);
        pd.show();
        String url = "https://api.members.example/data.svc/bCity?Id="+id;
        // Only spaces are escaped; any other reserved character in the id passes through
        // unchanged.
        url = url.replace(" ","%20");
        Log.e("url= ",url);

        RequestQueue requestQueue = Volley.newRequestQueue(getContext());
        JsonObjectRequest objectRequest = new JsonObjectRequest(
                Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            String str = response.getString("bCityResult");
                            // The dialog closes as soon as the result key is read. The catch
                            // closes it again for the case where getString itself throws.
                            pd.dismiss();
                            JSONArray myJson = new JSONArray(str);
                            List<Dropdown> list = new ArrayList<Dropdown>();
                            for (int i = 0; i < myJson.length(); i++) {
                                JSONObject jsonObj = myJson.getJSONObject(i);
                                list.add(new Dropdown(jsonObj.getString("id"), jsonObj.getString("name")));
                            }
                            ArrayAdapter adapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, list);
                            city.setAdapter(adapter);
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
                        Log.e("error", error.toString());
                        pd.dismiss();
                    }
                });
        objectRequest.setRetryPolicy(new DefaultRetryPolicy(50000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(objectRequest);
    }
    /**
     * Replaces the district list with a single placeholder whose id is "0". The spinner then shows
     * no stale districts until ddlDistrictbind answers.
     */
    public void ResetDistrict(){
        List<Dropdown> list = new ArrayList<Dropdown>();
        list.add(new Dropdown("0", "Select District"));
        ArrayAdapter adapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, list);
        district.setAdapter(adapter);
    }


    /**
     * The placeholder's id is "", so leaving gender unchosen yields an empty value. Male and
     * Female use their label as their id.
     */
    private void bindgender() {
        List<Dropdown> list = new ArrayList<Dropdown>();
        list.add(new Dropdown("", "--Select Gender--"));

        list.add(new Dropdown("Male", "Male"));

        list.add(new Dropdown("Female", "Female"));

        ArrayAdapter adapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, list);
        gender.setAdapter(adapter);

    }

    /**
     * Fetches the record at UserDetailNew/{profileid}, with "0" when no id is stored, and copies
     * its fields into the form.
     */
    private void BindProfile() {
        final ProgressDialog pd = new ProgressDialog(getActivity());
        pd.setMessage("Loading..Please wait.");
        pd.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
        pd.setCanceledOnTouchOutside(false);
        pd.show();
        String memid = userget.getString("profileid","0");
        String url = "https://api.members.example/data.svc/UserDetailNew/"+memid;
        url=url.replace(" ","%20");
        // A fresh queue per call. Both callbacks stop it, so its worker threads end after this
        // single request.
        final RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        JsonObjectRequest objectRequest = new JsonObjectRequest(
                Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        requestQueue.stop();
                        try {
                            final String str = response.getString("UserDetailNewResult");

                            JSONArray myJson = new JSONArray(str);

                            // Each element overwrites the same fields, so with several records the
                            // last one is shown. An empty array leaves the form blank and still
                            // closes the dialog.
                            for (int i = 0; i < myJson.length(); i++) {
                                JSONObject jsonObj = myJson.getJSONObject(i);

                                empname.setText(jsonObj.getString("profileFirstName"));
                                fathername.setText(jsonObj.getString("fatherName"));
                                mobileno.setText(jsonObj.getString("profileMobileNo"));
                                email.setText(jsonObj.getString("profileEmailID"));
                                aadharnumber.setText(jsonObj.getString("AdharCard"));
                                addresse.setText(jsonObj.getString("profileAddress"));
                                // A missing key throws JSONException mid-loop. Fields already set
                                // keep their values, and the catch closes the dialog.
                                postalcode.setText(jsonObj.getString("profilePinCode"));
                            }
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
        objectRequest.setRetryPolicy(new DefaultRetryPolicy(50000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(objectRequest);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult( requestCode,  resultCode, data);
        // A cancelled picker (result not RESULT_OK) leaves the preview and UploadedImageFile as
        // they were.
        if (requestCode == SELECT_FILE && resultCode == Activity.RESULT_OK)
            onSelectFromGalleryResult(data);

    }
    /**
     * Turns the picked Uri into Base64 PNG and a preview. With null data, bm stays null and the
     * preview is cleared.
     */
    private void onSelectFromGalleryResult(Intent data) {

        Bitmap bm=null;
        if (data != null) {
            try {
                // decoded at a reduced size, so a camera photo does not exhaust the memory
                BitmapFactory.Options options = new BitmapFactory.Options();
                // This pass fills only outWidth/outHeight and allocates no pixels; decodeStream
                // returns null here.
                options.inJustDecodeBounds = true;
                InputStream in = getActivity().getContentResolver().openInputStream(data.getData());
                BitmapFactory.decodeStream(in, null, options);
                // The bounds pass used up the stream, so it is reopened from the same Uri before
                // the real decode.
                in.close();
                // A 4000x3000 photo gets a sample size of 3, giving about 1333x1000 pixels.
                options.inSampleSize = calculateInSampleSize(options, 1024, 1024);
                options.inJustDecodeBounds = false;
                in = getActivity().getContentResolver().openInputStream(data.getData());
                bm = BitmapFactory.decodeStream(in, null, options);
                in.close();
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // PNG is lossless, so the quality argument has no effect. These bytes are what
                // gets uploaded.
                bm.compress(Bitmap.CompressFormat.PNG, 100, stream);
                byte[] byte_arr = stream.toByteArray();
                // NO_WRAP keeps the Base64 on one line, with no newlines inside the form value.
                UploadedImageFile = new String(Base64.encode(byte_arr,Base64.NO_WRAP));
                // The preview is decoded back from the PNG bytes, so it matches the uploaded data.
                bm = BitmapFactory.decodeByteArray(byte_arr,0,byte_arr.length);
                if ( UploadedImageFile!= "")
                {
                    Submitb.setVisibility(View.VISIBLE);
                }

            } catch (IOException e) {
                // On an IOException UploadedImageFile keeps its earlier value, and bm keeps what
                // it held when the error came, possibly null.
                e.printStackTrace();
            }
        }
        ivImage.setImageBitmap(bm);
    }
    /**
     * Offers any app that supplies images through a chooser titled "Select File". The fragment's
     * own startActivityForResult routes the result to this fragment's onActivityResult.
     */
    private void galleryIntent()
    {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select File"),SELECT_FILE);
    }

    /**
     * Needs options from a bounds-only decode. It starts from the smaller of the rounded height
     * and width ratios, then raises the factor by one until the sampled pixel count is at most
     * twice the requested area.
     */
    public int calculateInSampleSize(BitmapFactory.Options options, int requiredWidth, int requiredHeight) {
        // Raw width and height of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        // Images within both bounds keep 1; for example, 1000x800 against 1024x1024 returns 1.
        if (height > requiredHeight || width > requiredWidth) {
            // Calculate ratios of required height and width to actual
            // height and width
            final int heightRatio = Math.round((float) height
                    / (float) requiredHeight);

            final int widthRatio = Math.round((float) width
                    / (float) requiredWidth);
            // Choose the smallest ratio as inSampleSize value
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        // Keep increasing the sample size while the sampled pixel count
        // exceeds twice the requested area.
        final float totalPixels = width * height;
        // For 1024x1024 this cap is 2,097,152 pixels.
        final float totalReqPixelsCap = requiredWidth * requiredHeight * 2;
        // The loop matters for long images. At 8000x1000 the ratios are 1 and 8, so the minimum is
        // 1, and 8,000,000 exceeds the cap. At 2 the count is 2,000,000, within the cap, so 2 is
        // returned.
        while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
            inSampleSize++;
        }
        return inSampleSize;
    }

    /**
     * Posts the form fields as parameters to updateprofile.ashx through CustomHttpClient. The keys
     * are spelled as the server expects them, "Addess" included.
     */
    public void UploadkycDocument() {

        final ProgressDialog pd = new ProgressDialog(getContext());
        pd.setMessage("Loading..Please wait.");
        pd.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
        pd.setCanceledOnTouchOutside(false);
        pd.show();
        // The same key and "0" default as BindProfile, so the update targets the record that was
        // loaded.
        String memid = userget.getString("profileid","0");
        RequestParams params = new RequestParams();
        params.put("memberid",memid);
        params.put("DocImage",UploadedImageFile);
        params.put("Name",empname.getText().toString());
        params.put("Fathername",fathername.getText().toString());
        params.put("Emailid",email.getText().toString());
        params.put("Addess",addresse.getText().toString());
        params.put("Pincode",postalcode.getText().toString());

        CustomHttpClient.post("updateprofile.ashx", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (getActivity() == null) {
                    return; // the page was left before the answer came
                }
                String responseString = new String(responseBody);
                // onSuccess runs for any 2xx status, but only 200 counts here; a 204, for example,
                // shows "Error Uploading".
                if (statusCode == 200) {

                    pd.dismiss();
                    Toast.makeText(getContext(), "Profile Update SuccessFully !",Toast.LENGTH_LONG).show();
                    Log.e("log", "Profile Update SuccessFully !");
                    Fragment fragment = new homefragment();
                    // getActivity() was checked above, so the fragment manager is reachable.
                    // replace removes this form and shows the home fragment in content_frame.
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.content_frame, fragment).commit();

                } else {
                    Toast.makeText(getContext(), "Error Uploading", Toast.LENGTH_LONG).show();
                    pd.dismiss();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // called when the upload fails or the response HTTP status is 4XX or 5XX
                error.printStackTrace();
                // The same detachment guard as onSuccess; the dialog and toast are only touched
                // while attached.
                if (getActivity() == null) {
                    return;
                }
                pd.dismiss();
                Toast.makeText(getContext(), "Error Uploading", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * A modal message: setCancelable(false) stops back or outside touches from closing it. Only
     * the OK button closes it, by the dialog's default dismiss on click.
     */
    private void alertAlert(String title, String message) {
        new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                    }})
                .setIcon(R.drawable.logo).show();
    }
}
