/*
 * Shows the user's referral code and lets them share an invitation message that contains it.
 * onCreateView puts the "mobile" entry from the "User" preferences into the label and wires the
 * Invite button to Sharevia. Sharevia reads the code back from the label when the button is
 * clicked, so the shared text always matches what is on screen.
 */
package map.app.f3.india;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class referalcode extends Fragment {
    /**
     * Preferences handle, assigned in onCreateView before the label is filled.
     */
    SharedPreferences userget;
    TextView lblreferal;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View v = inflater.inflate(R.layout.fragment_referalcode, container, false);

        //shared prefernce
        userget = getActivity().getSharedPreferences("User", Context.MODE_PRIVATE);

        lblreferal=(TextView)v.findViewById(R.id.lblreferalcode);
        // The referral code is the stored mobile value; with no "mobile" key the label shows "0",
        // and "0" is also what gets shared.
        lblreferal.setText(userget.getString("mobile","0"));

         // Sharevia can only be reached through this button, which is wired after setText, so the
         // label is filled before any message is built.
         v.findViewById(R.id.btnInvite).setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                 Sharevia();
             }
         });
        return v;
    }

    /**
     * Builds an ACTION_SEND intent of type text/plain, so any app that accepts plain text can be
     * offered; createChooser makes the system ask which app to use each time.
     */
    protected void Sharevia() {
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/plain");
        i.putExtra(Intent.EXTRA_SUBJECT, "ShopKart");
        // The label's text is spliced into the middle of the fixed message, so the code goes out
        // exactly as it is displayed.
        String sAux = " ( \u0959\u0941\u0936\u0959\u092c\u0930\u0940 ) \u0905\u092a\u0928\u0947 \u0936\u0939\u0930 \u092e\u0947\u0902 \u0911\u0928\u0932\u093e\u0907\u0928 \u0915\u093f\u0930\u092f\u093e\u0928\u093e \u0938\u094d\u091f\u094b\u0930 \u0936\u0941\u0930\u0942 \u0915\u0930\u0947 \u092e\u093e\u0924\u094d\u0930 2360 \u0930\u0942 \u092e\u0947\u0902 ! \u092b\u094d\u0930\u0948\u0902\u091a\u093e\u0907\u095b\u0940 \u0932\u0947 \u0915\u0930 \u092c\u093f\u095b\u0928\u0947\u0938 \u092a\u094d\u0930\u092e\u094b\u091f \u0915\u0930\u0947 \u0914\u0930 \u0939\u0930 \u092e\u0939\u0940\u0928\u0947 15000 \u0938\u0947 1 \u0932\u093e\u0916 \u0930\u0942 \u0915\u092e\u093e\u090f\u0902 \u0964 \u092e\u0947\u0930\u0940 \u091f\u0940\u092e \u092e\u0947\u0902 \u091c\u0949\u0907\u0928 \u0939\u094b\u0928\u0947 \u0915\u0947 \u0932\u093f\u090f \u0907\u0938 \u0932\u093f\u0902\u0915 \u0938\u0947 app \u0921\u093e\u090a\u0928\u0932\u094b\u0921 \u0915\u0930\u0947\u0902 ShopKart app \u0915\u094b https://play.google.com/store/apps/details?id=com.example.shopkart&hl=en  \u0932\u093f\u0902\u0915 \u0938\u0947 \u0921\u093e\u0909\u0928\u0932\u094b\u0921 \u0915\u0930\u0947\u0902 \u0914\u0930 \u0930\u0947\u092b\u0930\u0932 \u0915\u094b\u0921 "+lblreferal.getText()+" \u0921\u093e\u0932\u0947\u0902 \u0964\n" +
                " \u0905\u0927\u093f\u0915 \u091c\u093e\u0928\u0915\u093e\u0930\u0940 \u0915\u0947 \u0932\u093f\u090f \u0906\u092a \u092e\u0941\u091d\u0947 \u0915\u0949\u0932 \u0915\u0930\u0947\u0902 \u0964 ";

        i.putExtra(Intent.EXTRA_TEXT, sAux);
        startActivity(Intent.createChooser(i, "Share via"));
    }

}
