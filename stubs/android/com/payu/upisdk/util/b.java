/*
 * Stand-in for PayU's UPI SDK: the one release Maven Central serves (in.payu:upisdk 1.5.3) has
 * another API and its own PostDataGenerate. It holds just what PostDataGenerate calls, written
 * from its use there; see README.md.
 */
package com.payu.upisdk.util;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.payu.upisdk.generatepostdata.PostDataUpiSdk;

/** Helpers for post bodies and their results. */
public final class b {
    /** The code of a result that e gives: a check failed. */
    public static final int ERROR = 5001;

    private b() {
    }

    /** The device's Android id. */
    public static String a(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** The device's IMEI, or an empty string where the phone state may not be read. */
    public static String b(Context context) {
        try {
            String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }

    /** One pair of a post body, name=value&amp;, the value as given. */
    public static String c(String name, String value) {
        return name + "=" + value + "&";
    }

    /** The body without the separator its last pair ends with. */
    public static String d(String body) {
        return body.endsWith("&") ? body.substring(0, body.length() - 1) : body;
    }

    /** A failed result that carries the message. */
    public static PostDataUpiSdk e(String message) {
        return a(ERROR, message);
    }

    /** A result whose text is its status too. */
    public static PostDataUpiSdk a(int code, String result) {
        return new PostDataUpiSdk(code, result, result);
    }

    public static PostDataUpiSdk a(int code, String status, String result) {
        return new PostDataUpiSdk(code, status, result);
    }
}
