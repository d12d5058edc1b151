/*
 * Builds the post body for a payment request from a PaymentParamsUpiSdk and a payment-mode string,
 * and wraps it in a PostDataUpiSdk outcome. A caller gives PostDataBuilder a Context, the params
 * and a mode, calls build, then calls getPaymentPostParams or toString. getPaymentPostParams runs
 * in a fixed order. It checks the mode, then appends three device fields. Next it walks
 * UpiConstant.PAYMENT_PARAMS_ARRAY to check and append the required fields, then appends the
 * optional fields that are set. Last it adds the bankcode and pg for the mode. A failed check
 * returns an error outcome at once and drops the partly built buffer.
 */
package com.payu.upisdk.generatepostdata;

import android.content.Context;
import android.text.TextUtils;

import com.payu.upisdk.util.UpiConstant;
import com.payu.upisdk.util.b;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Pattern;

public class PostDataGenerate {
    /**
     * Copied from the builder in the constructor; there are no setters, so they stay as built.
     */
    private String paymentMode;
    private PaymentParamsUpiSdk paymentParams;
    private Context context;

    /**
     * Private, so instances come only from PostDataBuilder.build; nothing is checked here, and
     * every check waits for getPaymentPostParams.
     */
    private PostDataGenerate(PostDataBuilder builder) {
        paymentParams = builder.paymentParams;
        context = builder.context;
        paymentMode = builder.paymentMode;
    }

    @Override
    public String toString() {
        // Rebuilds the whole body on every call and returns only getResult of the outcome, whether
        // the checks passed or failed.
        return getPaymentPostParams().getResult();
    }

    /**
     * Stops at the first failed check, so only the first problem is reported, in the order of
     * PAYMENT_PARAMS_ARRAY.
     */
    public PostDataUpiSdk getPaymentPostParams() {
        StringBuffer postParamsBuffer = new StringBuffer();

        // Check if the given payment category valid
        if (!UpiConstant.PG_SET.contains(paymentMode) || TextUtils.isEmpty(paymentMode)) {
            return b.e("Invalid pg!, pg should be any one of CC, EMI, CASH, NB, PAYU_MONEY");
        }

        // The three device fields lead the body, and this is the only place the Context is used.
        postParamsBuffer.append(b.c("device_type", "1"));
        postParamsBuffer.append(b.c("udid", b.a(context)));
        postParamsBuffer.append(b.c("imei", b.b(context)));

        // Set the mandatory parameters and referred parameters in the post data
        for (int i = 0; i < UpiConstant.PAYMENT_PARAMS_ARRAY.length; i++) {
            // Only names listed in PAYMENT_PARAMS_ARRAY are handled, in that array's order; a
            // field whose name is not in the array is never checked or appended here, and a listed
            // name without a case is skipped.
            switch (UpiConstant.PAYMENT_PARAMS_ARRAY[i]) {

                case "key":
                    // key, productinfo, txnid, surl, furl and hash must be non-null and non-empty.
                    // firstname, email and udf1 to udf5 only need to be non-null, so an empty
                    // string passes for those.
                    if (paymentParams.getKey() == null || paymentParams.getKey().length() <= 0) {
                        return b.e("Mandatory param key is missing");
                    }
                    postParamsBuffer.append(b.c("key", paymentParams.getKey()));
                    break;
                case "amount":
                    // The amount is parsed only to check it, and the parsed value is not used. The
                    // original string is appended, so "5.00" is sent as "5.00", not "5.0". Text
                    // that is not a number gives code 5002. A null amount makes Double.parseDouble
                    // throw NullPointerException, which gives code 5003.
                    Double amount = 0.0D;
                    try {
                        if (paymentParams != null)
                            amount = Double.parseDouble(paymentParams.getAmount());
                    } catch (NumberFormatException e) {
                        return b.a(5002, " Amount should be a Double value example 5.00");
                    } catch (NullPointerException e) {
                        return b.a(5003, " Amount should be a Double value example 5.00");
                    }
                    postParamsBuffer.append(b.c("amount", paymentParams.getAmount()));
                    break;
                case "productinfo":
                    if (paymentParams.getProductInfo() == null || paymentParams.getProductInfo().length() <= 0) {
                        return b.e("Mandatory param product info is missing");
                    }
                    postParamsBuffer.append(b.c("productinfo", paymentParams.getProductInfo()));
                    break;
                case "firstname":
                    if (paymentParams.getFirstName() == null) {
                        return b.e("Mandatory param firstname is missing");
                    }
                    postParamsBuffer.append(b.c("firstname", paymentParams.getFirstName()));
                    break;
                case "email":
                    if (paymentParams.getEmail() == null) {
                        return b.e("Mandatory param email is missing");
                    }
                    postParamsBuffer.append(b.c("email", paymentParams.getEmail()));
                    break;
                case "txnid":
                    if (paymentParams.getTxnId() == null || paymentParams.getTxnId().length() <= 0) {
                        return b.e("Mandatory param txnid is missing");
                    }
                    postParamsBuffer.append(b.c("txnid", paymentParams.getTxnId()));
                    break;
                case "surl":
                    if (paymentParams.getSurl() == null || paymentParams.getSurl().length() <= 0) {
                        return b.e("Mandatory param surl is missing");
                    } else {
                        try {
                            // surl and furl are encoded with URLEncoder as UTF-8 and written as
                            // "name=value&" directly rather than through b.c. For example "a:b/c"
                            // is sent as "a%3Ab%2Fc". Java always supports UTF-8, so the 5004
                            // branch is not expected to run.
                            postParamsBuffer.append("surl=");
                            postParamsBuffer.append(URLEncoder.encode(paymentParams.getSurl(), "UTF-8"));
                            postParamsBuffer.append("&");
                        } catch (UnsupportedEncodingException e) {
                            return b.a(5004, "surl should be something like https://www.payu.in/txnstatus");
                        }
                    }
                    break;
                case "furl":
                    if (paymentParams.getFurl() == null || paymentParams.getFurl().length() <= 0) {
                        return b.e("Mandatory param furl is missing");
                    } else {
                        try {
                            postParamsBuffer.append("furl=");
                            postParamsBuffer.append(URLEncoder.encode(paymentParams.getFurl(), "UTF-8"));
                            postParamsBuffer.append("&");
                        } catch (UnsupportedEncodingException e) {
                            return b.a(5004, "furl should be something like https://www.payu.in/txnstatus");
                        }
                    }
                    break;
                case "udf1":
                    // The udf fields may be empty strings but not null, so a caller with no value
                    // must pass "".
                    if (paymentParams.getUdf1() == null) {
                        return b.e("UDF1 should not be null, it can be empty or string");
                    }
                    postParamsBuffer.append(b.c("udf1", paymentParams.getUdf1()));
                    break;
                case "udf2":
                    if (paymentParams.getUdf2() == null) {
                        return b.e("UDF2 should not be null, it can be empty or string");
                    }
                    postParamsBuffer.append(b.c("udf2", paymentParams.getUdf2()));
                    break;
                case "udf3":
                    if (paymentParams.getUdf3() == null) {
                        return b.e("UDF3 should not be null, it can be empty or string");
                    }
                    postParamsBuffer.append(b.c("udf3", paymentParams.getUdf3()));
                    break;
                case "udf4":
                    if (paymentParams.getUdf4() == null) {
                        return b.e("UDF4 should not be null, it can be empty or string");
                    }
                    postParamsBuffer.append(b.c("udf4", paymentParams.getUdf4()));
                    break;
                case "udf5":
                    if (paymentParams.getUdf5() == null) {
                        return b.e("UDF5 should not be null, it can be empty or string");
                    }
                    postParamsBuffer.append(b.c("udf5", paymentParams.getUdf5()));
                    break;
                case "hash":

                    // hash is only checked for presence and appended as given; nothing here
                    // computes it or compares it with the other fields.
                    if (paymentParams.getHash() == null || paymentParams.getHash().length() <= 0) {
                        return b.e("Mandatory param hash is missing");
                    }
                    postParamsBuffer.append(b.c("hash", paymentParams.getHash()));
                    break;
            }
        }

        // Optional fields follow in a fixed order. Each is appended only when non-null, so an
        // empty string is still sent while a null is left out. phone uses an if where the rest use
        // a ternary, with the same effect.
        if (paymentParams.getPhone() != null) {
            postParamsBuffer.append(b.c("phone", paymentParams.getPhone()));
        }

        postParamsBuffer.append(paymentParams.getOfferKey() != null ? b.c("offer_key", paymentParams.getOfferKey()) : "");

        postParamsBuffer.append(paymentParams.getLastName() != null ? b.c("lastname", paymentParams.getLastName()) : "");

        postParamsBuffer.append(paymentParams.getAddress1() != null ? b.c("address1", paymentParams.getAddress1()) : "");

        postParamsBuffer.append(paymentParams.getAddress2() != null ? b.c("address2", paymentParams.getAddress2()) : "");

        postParamsBuffer.append(paymentParams.getCity() != null ? b.c("city", paymentParams.getCity()) : "");

        postParamsBuffer.append(paymentParams.getState() != null ? b.c("state", paymentParams.getState()) : "");

        postParamsBuffer.append(paymentParams.getCountry() != null ? b.c("country", paymentParams.getCountry()) : "");

        postParamsBuffer.append(paymentParams.getZipCode() != null ? b.c("zipcode", paymentParams.getZipCode()) : "");

        postParamsBuffer.append(paymentParams.getCodUrl() != null ? b.c("codurl", paymentParams.getCodUrl()) : "");

        postParamsBuffer.append(paymentParams.getDropCategory() != null ? b.c("drop_category", paymentParams.getDropCategory()) : "");

        postParamsBuffer.append(paymentParams.getEnforcePayMethod() != null ? b.c("enforce_paymethod", paymentParams.getEnforcePayMethod()) : "");

        postParamsBuffer.append(paymentParams.getCustomNote() != null ? b.c("custom_note", paymentParams.getCustomNote()) : "");

        postParamsBuffer.append(paymentParams.getNoteCategory() != null ? b.c("note_category", paymentParams.getNoteCategory()) : "");

        postParamsBuffer.append(paymentParams.getShippingFirstName() != null ? b.c("shipping_firstname", paymentParams.getShippingFirstName()) : "");

        postParamsBuffer.append(paymentParams.getShippingLastName() != null ? b.c("shipping_lastname", paymentParams.getShippingLastName()) : "");

        postParamsBuffer.append(paymentParams.getShippingAddress1() != null ? b.c("shipping_address1", paymentParams.getShippingAddress1()) : "");

        postParamsBuffer.append(paymentParams.getShippingAddress2() != null ? b.c("shipping_address2", paymentParams.getShippingAddress2()) : "");

        postParamsBuffer.append(paymentParams.getShippingCity() != null ? b.c("shipping_city", paymentParams.getShippingCity()) : "");

        postParamsBuffer.append(paymentParams.getShippingState() != null ? b.c("shipping_state", paymentParams.getShippingState()) : "");

        postParamsBuffer.append(paymentParams.getShippingCounty() != null ? b.c("shipping_county", paymentParams.getShippingCounty()) : "");

        postParamsBuffer.append(paymentParams.getShippingZipCode() != null ? b.c("shipping_zipcode", paymentParams.getShippingZipCode()) : "");

        postParamsBuffer.append(paymentParams.getShippingPhone() != null ? b.c("shipping_phone", paymentParams.getShippingPhone()) : "");

        // Append the bank code and pg that belong to the selected payment mode
        switch (paymentMode) {
            // A upi VPA must be non-null, non-blank after trimming, at most 50 characters after
            // trimming, and must match .+@.+, meaning at least one character on each side of an
            // '@'. All four failures share code 5022. For " ab@cd " the trimmed "ab@cd" passes,
            // and the trimmed form is what gets sent.
            case "upi":
                if (paymentParams.getVpa() == null) {
                    return b.a(5022, "virtual address is null");
                }
                 else if(paymentParams.getVpa().trim().length()== 0){
                    return b.a(5022, "virtual address is empty");
                }
                else if(paymentParams.getVpa().trim().length()> 50){
                    return b.a(5022, "virtual address length should be less then 50 charaters");
                }

                String regex = ".+@.+";
                String trimmedVpa = paymentParams.getVpa().trim();
                if (!Pattern.compile(regex).matcher(trimmedVpa).matches())
                    return b.a(5022, "INVALID VPA");

                postParamsBuffer.append(b.c("bankcode", "upi".toLowerCase()));
                postParamsBuffer.append(b.c("pg", "upi"));
                postParamsBuffer.append(b.c("vpa", paymentParams.getVpa().trim()));
                // The upi, TEZ, INTENT and PPINTENT successes pass the buffer through b.d. SAMPAY
                // and the final return pass the raw buffer text.
                return b.a(0, "SUCCESS", b.d(postParamsBuffer.toString()));
            // For TEZ the VPA is optional and not pattern-checked. It is appended trimmed only
            // when TextUtils.isEmpty is false, so a VPA of only spaces is sent trimmed to "".
            case "TEZ":{
                postParamsBuffer.append(b.c("bankcode", "TEZ"));
                postParamsBuffer.append(b.c("pg", "upi"));
                if (!TextUtils.isEmpty(paymentParams.getVpa())) {
                    postParamsBuffer.append(b.c("vpa", paymentParams.getVpa().trim()));
                }
                return b.a(0, "SUCCESS", b.d(postParamsBuffer.toString()));
            }
            // INTENT sends no VPA and uses pg upi.
            case "INTENT":
                postParamsBuffer.append(b.c("bankcode", "INTENT"));
                postParamsBuffer.append(b.c("pg", "upi"));
                return b.a(0, "SUCCESS", b.d(postParamsBuffer.toString()));

            // PPINTENT pairs its bankcode with pg CASH instead of upi.
            case "PPINTENT":
                postParamsBuffer.append(b.c("bankcode", "PPINTENT"));
                postParamsBuffer.append(b.c("pg", "CASH"));
                return b.a(0, "SUCCESS", b.d(postParamsBuffer.toString()));


            // SAMPAY needs user_credentials. Its bankcode is lowercased to "sampay", while pg
            // keeps "SAMPAY".
            case "SAMPAY":
                if (paymentParams.getUserCredentials() != null) {
                    postParamsBuffer.append(b.c("user_credentials", paymentParams.getUserCredentials()));
                    postParamsBuffer.append(b.c("bankcode", "SAMPAY".toLowerCase()));
                    postParamsBuffer.append(b.c("pg", "SAMPAY"));
                } else
                    return b.e(" Card can not be stored!, user_credentials is missing!");

                return b.a(0, "SUCCESS", postParamsBuffer.toString());
        }

        // Reached by any mode that passed the PG_SET check but has no case above; such a body
        // carries no bankcode or pg field.
        return b.a(0, "SUCCESS", postParamsBuffer.toString());
    }

    /**
     * Collects the three inputs. Setters can be called in any order and return this for chaining,
     * and build does no checking.
     */
    public static class PostDataBuilder {
        private String paymentMode;
        private PaymentParamsUpiSdk paymentParams;
        private Context context;

        /**
         * The Context is required up front because it supplies the device fields.
         */
        public PostDataBuilder(Context context) {
            this.context = context;
        }

        public PostDataBuilder setPaymentParamUpiSdk(PaymentParamsUpiSdk paymentParams) {
            this.paymentParams = paymentParams;
            return this;
        }

        public PostDataBuilder setPaymentMode(String paymentMode) {
            this.paymentMode = paymentMode;
            return this;
        }

        public PostDataGenerate build() {
            return new PostDataGenerate(this);
        }
    }
}
