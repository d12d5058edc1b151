/*
 * Checks the post body that the PostDataGenerate builder makes from payment params for each
 * payment mode, and the code and message it returns when a mode or a param is refused. setUp fixes
 * the device id and fills every field, and each test changes only what it checks.
 */
package com.payu.upisdk.generatepostdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.provider.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PostDataGenerateTest {
    private Context context;
    private PaymentParamsUpiSdk params;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // The fixed device id comes back as udid=a1b2c3 in every body.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        params = new PaymentParamsUpiSdk();
        params.setKey("merchantKey");
        params.setAmount("10.50");
        params.setProductInfo("Wallet top-up");
        params.setFirstName("Ramesh");
        params.setEmail("");
        params.setTxnId("TXN1001");
        params.setSurl("https://pay.example/success?x=1");
        params.setFurl("https://pay.example/failure");
        params.setUdf1("");
        params.setUdf2("");
        params.setUdf3("");
        params.setUdf4("");
        params.setUdf5("");
        params.setHash("abc123");
        params.setPhone("9876500001");
        // The surrounding spaces are kept here, while the expected body has them trimmed.
        params.setVpa("  ramesh@upi ");
    }

    private PostDataUpiSdk post(String mode) {
        return new PostDataGenerate.PostDataBuilder(context).setPaymentMode(mode).setPaymentParamUpiSdk(params).build()
                .getPaymentPostParams();
    }

    /**
     * Common start of each body: only surl and furl are percent-encoded, the space in productinfo
     * stays raw, empty values still appear as name=, and the trailing & lets the mode fields
     * follow.
     */
    private static final String FIELDS = "device_type=1&udid=a1b2c3&imei=&key=merchantKey&amount=10.50"
            + "&productinfo=Wallet top-up&firstname=Ramesh&email=&txnid=TXN1001"
            + "&surl=https%3A%2F%2Fpay.example%2Fsuccess%3Fx%3D1&furl=https%3A%2F%2Fpay.example%2Ffailure"
            + "&udf1=&udf2=&udf3=&udf4=&udf5=&hash=abc123&phone=9876500001&";

    @Test
    public void upiBodyHoldsEveryFieldAndTheTrimmedVpa() {
        PostDataUpiSdk result = post("upi");
        assertEquals(0, result.getCode());
        assertEquals("SUCCESS", result.getStatus());
        // UPI appends bankcode, pg and the trimmed vpa, with no trailing &.
        assertEquals(FIELDS + "bankcode=upi&pg=upi&vpa=ramesh@upi", result.getResult());
    }

    @Test
    public void modeInPgSetWithoutCaseGivesFieldsOnly() {
        // A mode found in the allowed set without regard to case adds nothing after the common
        // fields.
        PostDataUpiSdk result = post("CC");
        assertEquals(0, result.getCode());
        assertEquals(FIELDS, result.getResult());
    }

    @Test
    public void sampayNeedsUserCredentials() {
        assertFalse(post("SAMPAY").getCode() == 0);
        assertEquals(" Card can not be stored!, user_credentials is missing!", post("SAMPAY").getResult());
        params.setUserCredentials("merchantKey:ramesh");
        // With credentials set, the body gains user_credentials, a lowercase bankcode and pg in
        // the given case, and ends with &.
        assertEquals(FIELDS + "user_credentials=merchantKey:ramesh&bankcode=sampay&pg=SAMPAY&", post("SAMPAY").getResult());
    }

    @Test
    public void modeOutsidePgSetIsRefused() {
        PostDataUpiSdk result = post("WALLET");
        assertFalse(result.getCode() == 0);
        assertEquals("Invalid pg!, pg should be any one of CC, EMI, CASH, NB, PAYU_MONEY", result.getResult());
        // With no payment mode at all, the built object's text is the same refusal.
        assertEquals(result.getResult(), new PostDataGenerate.PostDataBuilder(context).setPaymentParamUpiSdk(params).build().toString());
    }

    @Test
    public void missingMandatoryParamsAndBadAmountAreRefused() {
        params.setHash("");
        assertEquals("Mandatory param hash is missing", post("upi").getResult());
        // Key and hash are now both missing and the key message wins, so key is checked before
        // hash.
        params.setKey(null);
        // the first failing check answers
        assertEquals("Mandatory param key is missing", post("upi").getResult());
        params.setKey("merchantKey");

        // Text that is not a number gives 5002; a null amount gives 5003 with the message below.
        params.setAmount("ten");
        assertEquals(5002, post("upi").getCode());
        params.setAmount(null);
        assertEquals(5003, post("upi").getCode());
        assertEquals(" Amount should be a Double value example 5.00", post("upi").getResult());
    }

    @Test
    public void badVpaIsRefusedWithItsReason() {
        // Each case answers 5022: the spaces-only address counts as empty, the long one has 54
        // characters (50 before the @ and four after), and the last has nothing after the @.
        String[][] cases = {
                {null, "virtual address is null"},
                {"   ", "virtual address is empty"},
                {"a234567890b234567890c234567890d234567890e234567890@upi", "virtual address length should be less then 50 charaters"},
                {"ramesh@", "INVALID VPA"},
        };
        for (String[] c : cases) {
            params.setVpa(c[0]);
            PostDataUpiSdk result = post("upi");
            assertEquals(5022, result.getCode());
            assertEquals(c[1], result.getResult());
        }
    }
}
