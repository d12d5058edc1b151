/*
 * Stand-in for PayU's UPI SDK: the one release Maven Central serves (in.payu:upisdk 1.5.3) has
 * another API and its own PostDataGenerate. It holds just what PostDataGenerate calls, written
 * from its use there; see README.md.
 */
package com.payu.upisdk.generatepostdata;

/** What PostDataGenerate gives: code 0 with the post body, or another code with the error. */
public class PostDataUpiSdk {
    private final int code;
    private final String status;
    private final String result;

    public PostDataUpiSdk(int code, String status, String result) {
        this.code = code;
        this.status = status;
        this.result = result;
    }

    public int getCode() {
        return code;
    }

    public String getStatus() {
        return status;
    }

    public String getResult() {
        return result;
    }
}
