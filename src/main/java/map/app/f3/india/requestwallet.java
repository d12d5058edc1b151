/*
 * Collects a wallet request (payment mode, amount, date, transaction number, remark and a picked
 * image) and posts it to the server. bindpaymentmode fills the spinner, and the date field opens a
 * date picker. The upload button starts a gallery chooser whose result comes back in
 * onActivityResult. That path downsamples the image, encodes it as PNG and then Base64 into
 * UploadedImageFile, and shows the submit button. Submit checks the text fields and the mode, then
 * UploadkycDocument sends everything as form parameters and opens homefragment on success.
 */
package map.app.f3.india;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class requestwallet extends Fragment {

    EditText amount,date,utrno,remarks;
    TextView imagemsg,lblmsg;
    Button Submitb;
    SharedPreferences userget;
    Spinner paymentmode;
    private ImageView ivImage;
    private int REQUEST_CAMERA=0;
    /**
     * Request code passed to startActivityForResult and matched again in onActivityResult.
     */
    private int SELECT_FILE=1;
    /**
     * Base64 text of the picked image as PNG; stays null until an image has been picked.
     */
    String UploadedImageFile;
    /**
     * Filled from the spinner's selected Dropdown on each submit click.
     */
    String paymentid;
    DatePickerDialog datePickerDialog;
    Button b1;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View v = inflater.inflate(R.layout.fragment_requestwallet, container, false);

        //shared prefernce
        userget = getActivity().getSharedPreferences("User", Context.MODE_PRIVATE);

        paymentmode=(Spinner) v.findViewById(R.id.ddlpaymentmode);
        amount=(EditText)v.findViewById(R.id.txtamount);
        date=(EditText)v.findViewById(R.id.txtdate);
        utrno=(EditText)v.findViewById(R.id.txttransno);
        remarks=(EditText)v.findViewById(R.id.txtremark);
        ivImage=(ImageView) v.findViewById(R.id.imageView);
        Submitb=(Button) v.findViewById(R.id.btsubmitrequest);
        Button uploadButton = (Button) v.findViewById(R.id.btn_uploadAdd);
        bindpaymentmode();



        Submitb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The prompt entry has id "", so leaving the spinner on it fails the check below
                // just like an empty field.
                Dropdown item = (Dropdown) paymentmode.getSelectedItem();
                paymentid = item.getId();

                // A field counts as missing when its text is the empty string; any one missing
                // field shows the error and nothing is sent.
                if (amount.getText().toString().equals("") || amount.getText().equals(null) || date.getText().toString().equals("") || date.getText().equals(null) || utrno.getText().toString().equals("") || utrno.getText().equals(null) || remarks.getText().toString().equals("") || remarks.getText().equals(null)|| paymentid.equals("") || paymentid.equals(null)) {
                    alertAlert("Error","Please Fill All Mandatory Field");
                } else {
                    UploadkycDocument();
                }


            }
        });




        uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                galleryIntent();
            }
        });
        date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // calender class's instance and get current date , month and year from calender
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR); // current year
                // Calendar.MONTH is zero-based, which is also what DatePickerDialog expects, so
                // the picker opens on today.
                int mMonth = c.get(Calendar.MONTH); // current month
                int mDay = c.get(Calendar.DAY_OF_MONTH); // current day
                // date picker dialog
               datePickerDialog = new DatePickerDialog(getActivity(),new DatePickerDialog.OnDateSetListener()
                {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // set day of month , month and year value in the edit text
                        date.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);

                    }
                }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });

        return v;
    }

    /**
     * Six entries: a prompt with an empty id, then modes whose id equals their label, so the
     * visible text is what goes out as "paymentmode".
     */
    private void bindpaymentmode(){
        List<Dropdown> dropdownList = new ArrayList<Dropdown>();

        // Must stay first: the spinner opens on position 0, and the empty id is what makes an
        // untouched spinner fail validation.
        dropdownList.add(new Dropdown("","--Select Payment Mode--"));
        dropdownList.add(new Dropdown("Cash","Cash"));
        dropdownList.add(new Dropdown("Bank","Bank"));
        dropdownList.add(new Dropdown("Net Banking","Net Banking"));
        dropdownList.add(new Dropdown("Paytm","Paytm"));
        dropdownList.add(new Dropdown("Other","Other"));

        ArrayAdapter<Dropdown> adapter = new ArrayAdapter<Dropdown>(getActivity(),
                android.R.layout.simple_spinner_dropdown_item, dropdownList);
        paymentmode.setAdapter(adapter);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Only gallery results with RESULT_OK are handled; a cancelled pick leaves the previous
        // preview and UploadedImageFile as they were.
        if (requestCode == SELECT_FILE && resultCode == Activity.RESULT_OK)
            onSelectFromGalleryResult(data);

    }

    private void onSelectFromGalleryResult(Intent data)
    {
        Bitmap bm = null;
        if (data != null) {
            try {
                // decoded at a reduced size, so a camera photo does not exhaust the memory
                BitmapFactory.Options options = new BitmapFactory.Options();
                // First pass reads only outWidth and outHeight, without pixels. The stream is
                // closed and reopened because that decode has consumed it.
                options.inJustDecodeBounds = true;
                InputStream in = getActivity().getContentResolver().openInputStream(data.getData());
                BitmapFactory.decodeStream(in, null, options);
                in.close();
                // Target box 1024x1024; see calculateInSampleSize for how the factor is chosen.
                options.inSampleSize = calculateInSampleSize(options, 1024, 1024);
                options.inJustDecodeBounds = false;
                in = getActivity().getContentResolver().openInputStream(data.getData());
                Bitmap selected = BitmapFactory.decodeStream(in, null, options);
                in.close();

                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // PNG is lossless, so the quality argument of 100 has no effect on the output.
                selected.compress(Bitmap.CompressFormat.PNG, 100, stream);
                byte[] imageBytes = stream.toByteArray();
                // NO_WRAP keeps the Base64 text on one line, with no line breaks inside the form
                // value.
                String encodedImage = new String(Base64.encode(imageBytes, Base64.NO_WRAP));
                // the preview shows the image decoded back from the PNG bytes
                bm = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                UploadedImageFile = encodedImage;
                if (UploadedImageFile!="")
                {
                    Submitb.setVisibility(View.VISIBLE);
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // If data is null or an IOException was caught, bm is still null and the preview is
        // cleared.
        ivImage.setImageBitmap(bm);
    }


    private void galleryIntent()
    {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select File"),SELECT_FILE);
    }

    /**
     * Starts from the smaller of the two rounded side ratios, then raises the factor until the
     * decoded pixel count is at most twice the requested area. Example: 4000x3000 against
     * 1024x1024 gives ratios 4 and 3, so 3; 12,000,000/9 = 1,333,333 is below the cap of
     * 2,097,152, so the result is 3.
     */
    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        // The loop keeps very long or tall images from decoding too large even when the ratio from
        // the shorter side is small.
        final float totalPixels = width * height;
        final float totalReqPixelsCap = reqWidth * reqHeight * 2;
        while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
            inSampleSize++;
        }

        return inSampleSize;
    }


    /**
     * Reads profileid with "0" as default and sends every field as text. The progress dialog
     * cannot be dismissed by an outside touch and closes only in the callbacks.
     */
    public void UploadkycDocument() {
        final ProgressDialog dialog = new ProgressDialog(getContext());
        dialog.setMessage("Loading..Please wait.");
        dialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        String ProfileID=userget.getString("profileid","0");

        Dropdown item = (Dropdown) paymentmode.getSelectedItem();
        // Read again here rather than taken from the field, so the value sent always matches the
        // spinner at send time.
        String paymentid = item.getId();
        RequestParams rp = new RequestParams();
        rp.put("memberid", ProfileID);
        rp.put("DocImage", UploadedImageFile);
        rp.put("paymentmode", paymentid);
        rp.put("amount", amount.getText().toString());
        rp.put("utrno", utrno.getText().toString());
        rp.put("date", date.getText().toString());
        rp.put("remark", remarks.getText().toString());

        // Relative path resolved by CustomHttpClient; the image goes as a Base64 string parameter,
        // not as a file part.
        CustomHttpClient.post("requestwallet.ashx", rp, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (getActivity() == null) {
                    return; // the page was left before the answer came
                }
                String Responsestring = new String(responseBody);

                // Only an exact 200 counts as accepted; any other code reaching onSuccess shows
                // the error toast.
                if (statusCode == 200) {
                    dialog.dismiss();
                    Toast.makeText(getContext(), "Request Insert SuccessFully !", Toast.LENGTH_LONG).show();
                    Log.e("log","Request Insert SuccessFully !");
                    // Swapping content_frame to homefragment ends this page after a successful
                    // request.
                    Fragment fragment = new homefragment();
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();


                } else {

                    Toast.makeText(getContext(), "Error Uploading", Toast.LENGTH_LONG).show();
                    dialog.dismiss();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                e.printStackTrace();
                // Checked before dismissing and toasting, because both need the fragment to still
                // be attached to an activity.
                if (getActivity() == null) {
                    return;
                }
                dialog.dismiss();
                Toast.makeText(getContext(), "Error Uploading", Toast.LENGTH_LONG).show();
            }

        });
    }


    /**
     * Not cancelable, so only the OK button closes it; the button's handler adds nothing beyond
     * closing.
     */
    private void alertAlert(String title,String message)
    {
        new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton)
                    {
                    }
                }).setIcon(R.drawable.logo).show();
    }
}
