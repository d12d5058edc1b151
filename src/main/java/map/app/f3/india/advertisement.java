/*
 * Builds a form for posting an advertisement. The user picks state, district, city, category and
 * gender from spinners, types the age bounds, a daily view cap and a repeat count, and picks an
 * image from the gallery. Spinner lists come from JSON GET calls made through Volley, and they
 * fill in a chain: choosing a state loads its districts, and choosing a district loads its cities.
 * The chosen image is shrunk, encoded as Base64 PNG text and kept in a field until submit. On
 * submit the fields are checked and posted with the stored profile id, and an HTTP 200 reply swaps
 * in the home fragment.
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
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class advertisement extends Fragment {
    private int REQUEST_CAMERA = 0;
    /**
     * Request code for the gallery chooser; onActivityResult acts only on this code, and only
     * together with RESULT_OK.
     */
    private int SELECT_FILE = 1;
    private ImageView ivImage;

    Spinner state,district,city,category,ddlgender;
    /**
     * The submit handler fills the ids from the selected spinner entries before it validates them.
     * UploadedImageFile holds the Base64 text of the chosen image and stays null until an image
     * has been picked.
     */
    String stateid,distid,cityid,UploadedImageFile,gender,catid;
    Button b1,Submitb;
    TextView lblmsg,imagemsg;

    EditText Showminage,showmaxage, Perdaymaxview,RepeatTomember;
/**
 * The "User" preferences; the upload reads the member's profileid from here.
 */
SharedPreferences userget;
    public advertisement() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_advertisement, container, false);
        userget = getActivity().getSharedPreferences("User", Context.MODE_PRIVATE);
        state = (Spinner) rootView.findViewById(R.id.ddlstateAdd);
        district = (Spinner)rootView.findViewById(R.id.ddldistrictAdd);
        city = (Spinner)rootView.findViewById(R.id.ddlcity);
        category=(Spinner)rootView.findViewById(R.id.ddlAdvertiseType);
        Showminage=(EditText)rootView.findViewById(R.id.txtshowMinAge);
        showmaxage=(EditText)rootView.findViewById(R.id.txtshowMaxAge);
        Perdaymaxview=(EditText)rootView.findViewById(R.id.txtperdaymaxview);
        ddlgender=(Spinner)rootView.findViewById(R.id.ddlgenderAdd);
        RepeatTomember=(EditText)rootView.findViewById(R.id.txtadvertisementRepeat);
        ivImage = (ImageView)rootView.findViewById(R.id.imageView);
        Submitb=(Button)rootView.findViewById(R.id.btsubmitAdvertise);
        Button uploadButton=(Button)rootView.findViewById(R.id.btn_uploadAdd);
        // Category and state lists load asynchronously, each with its own progress dialog. Gender
        // is filled at once from a fixed list, so its spinner already has entries when submit can
        // be pressed.
        ddlCategory();
        ddlstatebind();
        bindgender();

        Submitb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getSelectedItem returns null while a spinner has no entries, for example before
                // its list has arrived, so this check must come before the casts below. The gender
                // spinner is left out because bindgender fills it synchronously.
                if (state.getSelectedItem() == null || district.getSelectedItem() == null || city.getSelectedItem() == null
                        || category.getSelectedItem() == null) {
                    alertAlert("Error","Please Fill All Mandatory Field");
                    return;
                }
                stateid =((Dropdown)state.getSelectedItem()).getId();
                distid = ((Dropdown)district.getSelectedItem()).getId();
                cityid = ((Dropdown)city.getSelectedItem()).getId();
                catid = ((Dropdown)category.getSelectedItem()).getId();
                gender = ((Dropdown)ddlgender.getSelectedItem()).getId();
                // Rejects any empty text field or empty id. The district id "0" is the placeholder
                // that ResetDistrict puts in, so choosing the state with id "0" makes submit fail
                // here. The gender placeholder has id "" and is caught the same way.
                if (Showminage.getText().toString().equals("") || Showminage.getText().equals(null) || showmaxage.getText().toString().equals("") || showmaxage.getText().equals(null)
                   || Perdaymaxview.getText().toString().equals("") || Perdaymaxview.getText().equals(null)
                    || RepeatTomember.getText().toString().equals("") || RepeatTomember.getText().equals(null) || stateid.equals("")
                   || stateid.equals(null) || distid.equals("") || distid.equals(null) || distid.equals("0") || cityid.equals("") || cityid.equals(null)
                   || catid.equals("") || catid.equals(null)
                   || gender.equals("") || gender.equals(null))
                {
                    alertAlert("Error","Please Fill All Mandatory Field");
                }
                else
                {
                    // UploadkycDocument reads the spinners again for itself rather than using the
                    // ids just collected.
                    UploadkycDocument();
                }

            }
        });
        uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the system chooser; the picked image comes back through onActivityResult.
                galleryIntent();
            }
        });

        state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
               Dropdown selectedstate=(Dropdown)parent.getSelectedItem();
                // Id "0" is treated as the no-state entry. The district list is cut back to one
                // placeholder instead of being requested from the server.
                if (selectedstate.getId().equals("0")) {
                    ResetDistrict();
                } else {
                    ddlDistrictbind(selectedstate.getId());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        district.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Cities are requested for whatever district is selected, including the
                // placeholder with id "0" that ResetDistrict installs.
                String selecteddist=((Dropdown)district.getSelectedItem()).getId();
                Object item = parent.getItemAtPosition(position);
                System.out.println(item.toString());
                bindcity(selecteddist);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        return rootView;
    }

    //    Bind State Drop Down
    public void ddlstatebind() {

        // Loads the state list. The dialog cannot be dismissed by touching outside it, so it stays
        // up until one of the callbacks below closes it.
        final ProgressDialog pd = new ProgressDialog(getActivity());
        pd.setMessage("Loading..Please wait.");
        pd.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
        pd.setCanceledOnTouchOutside(false);

        pd.show();
        // Instantiate the RequestQueue.
        final RequestQueue queue = Volley.newRequestQueue(getActivity());
        String url ="https://api.service.example/data.svc/bstate";
        // Request a JSON response from the provided URL.
        JsonObjectRequest jsObjRequest = new JsonObjectRequest
                (Request.Method.GET, url, null, new Response.Listener<JSONObject>() {

                    @Override

                    public void onResponse(JSONObject response) {
                        // Each load makes its own RequestQueue, so the queue is stopped as soon as
                        // its single request answers. Stopping comes before the detach check, so
                        // it happens even when the fragment is gone.
                        queue.stop();
                        if (getActivity() == null) {
                            return; // the page was left before the answer came
                        }
                        try {
                            // The service wraps the list as a JSON string under bstateResult. It
                            // is read as text and then parsed a second time into an array of
                            // objects with id and name fields.
                            String result = response.getString("bstateResult");

                            JSONArray jsonArray = new JSONArray(result);

                            final ArrayList<Dropdown> list = new ArrayList<Dropdown>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObj = jsonArray.getJSONObject(i);
                                list.add(new Dropdown(jsonObj.getString("id"), jsonObj.getString("name")));
                            }
                            ArrayAdapter<Dropdown>adapter =new ArrayAdapter<Dropdown>(getActivity(),android.R.layout.simple_spinner_dropdown_item,list);
                            // Selections in this list drive the district load through the listener
                            // set in onCreateView.
                            state.setAdapter(adapter);

                            pd.dismiss();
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
                // The dialog is closed only while the fragment is attached; the early return above
                // skips this when it is detached.
                pd.dismiss();
                Toast.makeText(getActivity(), "Request failed, please try again", Toast.LENGTH_LONG).show();
            }
        });
        // Each attempt may wait up to 50000 ms, with Volley's default retry count and backoff
        // multiplier.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(50000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
// Add the request to the RequestQueue.
        queue.add(jsObjRequest);

    }

    //    Bind District Dropdown
    public void ddlDistrictbind(String stateId) {
        // Same request pattern as ddlstatebind, with the state id appended as the Id query
        // parameter and the reply read from bDistrictResult.
        final ProgressDialog pd = new ProgressDialog(getActivity());
        pd.setMessage("Loading..Please wait.");
        pd.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
        pd.setCanceledOnTouchOutside(false);

        pd.show();
        // Instantiate the RequestQueue.
        final RequestQueue queue = Volley.newRequestQueue(getActivity());
        String url ="https://api.service.example/data.svc/bDistrict?Id="+stateId;
        // Request a JSON response from the provided URL.
        JsonObjectRequest jsObjRequest = new JsonObjectRequest
                (Request.Method.GET, url, null, new Response.Listener<JSONObject>() {

                    @Override

                    public void onResponse(JSONObject response) {
                        queue.stop();
                        if (getActivity() == null) {
                            return; // the page was left before the answer came
                        }
                        try {
                            String result = response.getString("bDistrictResult");

                            JSONArray jsonArray = new JSONArray(result);

                            final ArrayList<Dropdown> list = new ArrayList<Dropdown>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObj = jsonArray.getJSONObject(i);
                                list.add(new Dropdown(jsonObj.getString("id"), jsonObj.getString("name")));
                            }
                            ArrayAdapter<Dropdown>adapter =new ArrayAdapter<Dropdown>(getActivity(),android.R.layout.simple_spinner_dropdown_item,list);
                            // Selections in this list feed bindcity through the district listener,
                            // so a new district list leads on to a city load.
                            district.setAdapter(adapter);

                            pd.dismiss();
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
                pd.dismiss();
                Toast.makeText(getActivity(), "Request failed, please try again", Toast.LENGTH_LONG).show();
            }
        });
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(50000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
// Add the request to the RequestQueue.
        queue.add(jsObjRequest);

    }

    //    Bind City Drop Down
    private void bindcity(String selecteddist) {
        // Uses getContext where the other loaders use getActivity. For an attached support
        // fragment, both give the hosting activity.
        final ProgressDialog pd = new ProgressDialog(getContext());
        pd.setMessage("Loading..Please wait.");
        pd.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
        pd.setCanceledOnTouchOutside(false);

        pd.show();
        // Instantiate the RequestQueue.
        final RequestQueue queue = Volley.newRequestQueue(getContext());
        // Spaces in the district id are turned into %20 so that the query string stays well
        // formed.
        String url = ("https://api.service.example/data.svc/bCity?Id="+selecteddist).replace(" ", "%20");
        Log.e("url= " , url);
        // Request a JSON response from the provided URL.
        JsonObjectRequest jsObjRequest = new JsonObjectRequest
                (Request.Method.GET, url, null, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        queue.stop();
                        if (getActivity() == null) {
                            return; // the page was left before the answer came
                        }
                        try {
                            String result = response.getString("bCityResult");
                            // Here the dialog closes right after the result key is read and before
                            // the array is parsed. If getString throws instead, the catch closes
                            // it.
                            pd.dismiss();

                            JSONArray jsonArray = new JSONArray(result);

                            final ArrayList<Dropdown> list = new ArrayList<Dropdown>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObj = jsonArray.getJSONObject(i);
                               list.add(new Dropdown(jsonObj.getString("id"), jsonObj.getString("name")));
                            }
                            ArrayAdapter<Dropdown>adapter =new ArrayAdapter<Dropdown>(getContext(),android.R.layout.simple_spinner_dropdown_item,list);
                            city.setAdapter(adapter);

                        } catch (JSONException e) {
                            Log.e("catch exp= ", e.toString());
                            e.printStackTrace();
                            pd.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {
            // A failed city load shows no toast and has no detach check. It only logs the error
            // and closes the dialog.
            @Override
            public void onErrorResponse(VolleyError error) {
                queue.stop();
                Log.e("error" , error.toString());
                pd.dismiss();

            }
        });
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(50000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
// Add the request to the RequestQueue.
        queue.add(jsObjRequest);
    }

    // District Set District Empty
    public void ResetDistrict() {
        // Builds a one-entry list whose id "0" the submit check rejects, so submit keeps failing
        // until a real state is chosen and its districts arrive.
        ArrayList<Dropdown> districtL = new ArrayList<>();
        districtL.add(new Dropdown("0","Select District"));
        ArrayAdapter<Dropdown> adapter=new ArrayAdapter<Dropdown>(getActivity(),android.R.layout.simple_spinner_dropdown_item,districtL);
         district.setAdapter(adapter);
    }


    //    DropDownCategory
    public void ddlCategory() {
        // Same pattern as ddlstatebind, for the advertisement categories read from
        // bindcategoryResult. No listener chains off this spinner.
        final ProgressDialog pd = new ProgressDialog(getActivity());
        pd.setMessage("Loading..Please wait.");
        pd.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
        pd.setCanceledOnTouchOutside(false);

        pd.show();
        // Instantiate the RequestQueue.
        final RequestQueue queue = Volley.newRequestQueue(getActivity());
        String url ="https://api.service.example/data.svc/bindcategory";
        // Request a JSON response from the provided URL.
        JsonObjectRequest jsObjRequest = new JsonObjectRequest
                (Request.Method.GET, url, null, new Response.Listener<JSONObject>() {

                    @Override

                    public void onResponse(JSONObject response) {
                        queue.stop();
                        if (getActivity() == null) {
                            return; // the page was left before the answer came
                        }
                        try {
                            String result = response.getString("bindcategoryResult");

                            JSONArray jsonArray = new JSONArray(result);

                            final ArrayList<Dropdown> list = new ArrayList<Dropdown>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObj = jsonArray.getJSONObject(i);
                                list.add(new Dropdown(jsonObj.getString("id"), jsonObj.getString("name")));
                            }
                            ArrayAdapter<Dropdown>adapter =new ArrayAdapter<Dropdown>(getActivity(),android.R.layout.simple_spinner_dropdown_item,list);
                            category.setAdapter(adapter);

                            pd.dismiss();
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
                pd.dismiss();
                Toast.makeText(getActivity(), "Request failed, please try again", Toast.LENGTH_LONG).show();
            }
        });
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(50000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
// Add the request to the RequestQueue.
        queue.add(jsObjRequest);

    }



    // Bind Gender
    private void bindgender() {
        // Fixed list in which each id is the value sent to the server. The first entry's empty id
        // means no choice was made, and the submit check rejects it.
        ArrayList<Dropdown> gen=new ArrayList<Dropdown>();
        gen.add(new Dropdown("","--Select Gender--"));
        gen.add(new Dropdown("Male","Male"));
        gen.add(new Dropdown("Female","Female"));

        ArrayAdapter<Dropdown>genadapter=new ArrayAdapter<Dropdown>(getContext(),android.R.layout.simple_spinner_dropdown_item,gen);

        ddlgender.setAdapter(genadapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful gallery pick is handled. A cancelled chooser leaves the previous
        // preview and the previous upload text in place.
        super.onActivityResult(requestCode, resultCode, data);
      if (requestCode == SELECT_FILE && resultCode == Activity.RESULT_OK)
            onSelectFromGalleryResult(data);
    }
    @SuppressWarnings("deprecation")
    private void onSelectFromGalleryResult(Intent data) {

        // bm stays null when no data came back, and the ImageView is then cleared by the
        // setImageBitmap call at the end.
        Bitmap bm=null;
        if (data != null) {
            try {
                // decoded at a reduced size, so a camera photo does not exhaust the memory
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The first pass reads only the image's width and height into options; no pixels
                // are allocated.
                options.inJustDecodeBounds = true;
                InputStream in = getActivity().getContentResolver().openInputStream(data.getData());
                BitmapFactory.decodeStream(in, null, options);
                // The size pass consumes the stream, so it is closed and the content is opened
                // again for the real decode.
                in.close();
                // The target box is 1024 by 1024; calculateInSampleSize turns the measured size
                // into the down-scale factor.
                options.inSampleSize = calculateInSampleSize(options, 1024, 1024);
                options.inJustDecodeBounds = false;
                in = getActivity().getContentResolver().openInputStream(data.getData());
                bm = BitmapFactory.decodeStream(in, null, options);
                in.close();
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // PNG is lossless, so the quality argument 100 does not change the output bytes.
                bm.compress(Bitmap.CompressFormat.PNG, 100, stream);
                byte[] byte_arr = stream.toByteArray();
                // NO_WRAP yields one line with no line breaks; this text is what gets sent as
                // DocImage.
                String image_str = new String(Base64.encode(byte_arr, Base64.NO_WRAP));
                // The preview is decoded again from the encoded PNG bytes, so it shows exactly
                // what will be uploaded.
                bm = BitmapFactory.decodeByteArray(byte_arr, 0, byte_arr.length);
                UploadedImageFile=image_str;
                if(UploadedImageFile!=""){
                    // The submit button is made visible only after an image has been encoded.
                    Submitb.setVisibility(View.VISIBLE);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        ivImage.setImageBitmap(bm);




    }



    private void galleryIntent() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select File"),
                SELECT_FILE);
    }

    /**
     * Returns the down-scale factor for BitmapFactory. First, for each side it takes the rounded
     * ratio to the requested size and keeps the smaller one, so the tighter side stays near the
     * target. It then raises the factor until the pixel count is at most twice reqWidth times
     * reqHeight. An image already inside the box always gets 1.
     */
    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Worked example, a photo 4000 wide by 3000 tall with a 1024 box: height is not greater
        // than width, so the else branch gives round(3.906)=4 from the width and round(2.930)=3
        // from the height, and keeps 3.
        if (height > reqHeight || width > reqWidth) {
            if (height > width) {
                inSampleSize = Math.round((float)height / (float)reqHeight);
                int xSampleSize = Math.round((float)width / (float)reqWidth);
                if (xSampleSize < inSampleSize) {
                    inSampleSize = xSampleSize;
                }
            } else {
                inSampleSize = Math.round((float)width / (float)reqWidth);
                int xSampleSize = Math.round((float)height / (float)reqHeight);
                if (xSampleSize < inSampleSize) {
                    inSampleSize = xSampleSize;
                }
            }
        }
        // Second example, 8000 by 1000: the first step gives min(8, 1)=1. Then 8,000,000 pixels
        // exceed the cap of 2,097,152, so the loop tries 2, where 8,000,000/4=2,000,000 fits. For
        // the 4000 by 3000 photo, 12,000,000/9 is about 1,333,333, already under the cap, so 3
        // stands.
        float totalPixels = width * height;
        float totalReqPixelsCap = reqWidth * reqHeight * 2;
        while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
            inSampleSize++;
        }
        return inSampleSize;
    }
    // Upload Document
    public void UploadkycDocument() {
        // Posts the whole form. The dialog stays up until one of the response handlers closes it.
        final ProgressDialog dialog = new ProgressDialog(getContext());
        dialog.setMessage("Loading..Please wait.");
        dialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        // The member id is the stored profileid, or "0" when none has been saved.
        String str=userget.getString("profileid","0");

        // Selections are read again here. The casts rely on every spinner holding Dropdown
        // entries, which every binder in this class supplies.
        Dropdown dstate=(Dropdown)state.getSelectedItem();
        Dropdown ddist=(Dropdown)district.getSelectedItem();
        Dropdown dcity=(Dropdown)city.getSelectedItem();
        Dropdown dcat=(Dropdown)category.getSelectedItem();
        Dropdown dgen=(Dropdown)ddlgender.getSelectedItem();

        // These locals shadow the fields of the same names that the submit handler sets.
        String statid=dstate.getId();
        String distid=ddist.getId();
        String cityid=dcity.getId();
        String catid=dcat.getId();
        String genid=dgen.getId();

        // Parameter names are the keys the server reads. Age bounds, view cap and repeat count are
        // sent as the raw text typed, and DocImage is the Base64 image text.
        RequestParams params = new RequestParams();
        params.put("memberid",str);
        params.put("DocImage",UploadedImageFile);
        params.put("CategoryId",catid);
        params.put("State",statid);
        params.put("District",distid);
        params.put("RepeatTomember",RepeatTomember.getText().toString());
        params.put("Perdaymaxview",Perdaymaxview.getText().toString());
        params.put("AgeGroupStart",Showminage.getText().toString());
        params.put("AgeGroupEnd",showmaxage.getText().toString());
        params.put("Gender", genid);
        params.put("City",cityid);
        // The upload goes through CustomHttpClient; the handler below decides the outcome from the
        // status code it reports.
        CustomHttpClient.post("kycdocument.ashx", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (getActivity() == null) {
                    return; // the page was left before the answer came
                }
                String response = new String(responseBody);

                // Only status 200 counts as success. The home fragment then replaces this one in
                // content_frame, and since the transaction is not added to the back stack, Back
                // does not return to the form.
                if (statusCode == 200) {
                    dialog.dismiss();
                    Toast.makeText(getContext(),"Advertisement Insert SuccessFully !",Toast.LENGTH_LONG).show();
                    Log.e("log","Advertisement Insert SuccessFully !");
                    homefragment homefragment=new homefragment();
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, homefragment).commit();

                } else {
                    Toast.makeText(getContext(), "Error Uploading", Toast.LENGTH_LONG).show();
                    dialog.dismiss();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // The stack trace is printed even when the fragment has gone. The dialog and the
                // toast need an attached activity.
                error.printStackTrace();
                if (getActivity() == null) {
                    return;
                }
                dialog.dismiss();
                Toast.makeText(getContext(), "Error Uploading", Toast.LENGTH_LONG).show();
            }
        });
    }

    private void alertAlert(String title,String message) {

        // Shows a modal message that Back cannot dismiss. The positive button's empty listener
        // simply lets the dialog close.
        new AlertDialog.Builder(getActivity()).setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                    }
                })
                .setIcon(R.drawable.logo)
                .show();

    }



}
