package com.solletra.framworks.http.volley.stringvolley;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

/**
 * StringRequest that sends a supplied map as form parameters and uses a fixed retry policy.
 */
public class StringRequestPost extends StringRequest {
    private int REQUEST_TIME_OUT = 5000;
    private int REQUEST_RETRY_TIMES = 2;
    Map<String, String> params;
    private DefaultRetryPolicy retryPolicy;

    public StringRequestPost(int method, Map<String, String> paramsMap,
                             String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.params = paramsMap;
    }

    /**
     * @description 重写 请求参数
     */
    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // A null or empty map falls back to Volley's default params, so no form body is built.
        if (params == null || params.size() == 0) {
            return super.getParams();
        } else {
            return params;
        }
    }

    /**
     * One policy is built on the first call and then reused, from the fields above: a 5000 ms timeout, 2 retries and
     * a backoff multiplier of 1.0.
     */
    @Override
    public RetryPolicy getRetryPolicy() {
        if (retryPolicy == null) {
            retryPolicy = new DefaultRetryPolicy(REQUEST_TIME_OUT, REQUEST_RETRY_TIMES, 1.0f);
        }
        return retryPolicy;
    }
}
