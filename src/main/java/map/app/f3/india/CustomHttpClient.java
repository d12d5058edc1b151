/*
 * Sends GET and POST requests through one shared AsyncHttpClient, adding BASE_URL before each
 * relative path; responses reach the caller's handler asynchronously.
 */
package map.app.f3.india;

import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class CustomHttpClient   {
    protected static final int HEADER_CONTENT_TYPE = 4096;
    protected static final int BUFFER_SIZE = 4096;
    private static final String BASE_URL = "https://backend.example/";

    /**
     * One static client serves every call, so the 50000 ms (50 second) connect timeout set in get
     * and post applies to all requests.
     */
    private static AsyncHttpClient client = new AsyncHttpClient();

    public static void get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        client.setConnectTimeout(50000);
        Log.d("url", params.toString());
        client.get(getAbsoluteUrl(url), params, responseHandler);
    }

    public static void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        client.setConnectTimeout(50000);
        client.post(getAbsoluteUrl(url), params, responseHandler);
    }

    /**
     * Joins the two strings with nothing in between; since BASE_URL ends in '/', a relativeUrl
     * that starts with '/' yields a double slash.
     */
    private static String getAbsoluteUrl(String relativeUrl) {
        Log.d("url", BASE_URL + relativeUrl);
        return BASE_URL + relativeUrl;
    }


}
