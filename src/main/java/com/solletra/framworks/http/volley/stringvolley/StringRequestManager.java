/*
 * Sends string HTTP requests through Volley and reports every outcome to the one
 * StringRequestInterface given at construction. A GET carries its parameters in the query string
 * built by generateGetUrl. A POST hands the map to StringRequestPost, which sends it as form
 * parameters. Both paths attach the caller's int tag to the request and pass it back with the
 * result, so one listener can tell several requests apart.
 */
package com.solletra.framworks.http.volley.stringvolley;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.solletra.imatch.application.BaseApplication;

import android.net.Uri;

import java.util.Map;

public class StringRequestManager {
    private StringRequestInterface mStringRequestInterface;

    public interface StringRequestInterface {
        void successResponse(String response, int tag);

        void errorResonse(String retmeg, int tag);
    }

    public StringRequestManager(StringRequestInterface stringRequestInterface) {
        this.mStringRequestInterface = stringRequestInterface;
    }

    /**
     * The StringRequest constructor without a method argument issues a GET, so the query string
     * built here is the only place the parameters travel.
     */
    public <T> void get(String url, Map<String, String> paramsMap, final int tag) {
        StringRequest request = new StringRequest(generateGetUrl(url, paramsMap),
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        mStringRequestInterface.successResponse(response, tag);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // The message is taken from the VolleyError and may be null when the error carries
                // none.
                mStringRequestInterface.errorResonse(error.getMessage(), tag);
            }
        });
        request.setTag(tag);
        BaseApplication.getRequestQueue().add(request);
    }

    public <T> void post(String url,
                         Map<String, String> paramsMap, final int tag) {
        StringRequest request = new StringRequestPost(Request.Method.POST,
                paramsMap, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                mStringRequestInterface.successResponse(response, tag);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                mStringRequestInterface.errorResonse(error.getMessage(), tag);
            }
        });
        request.setTag(tag);
        BaseApplication.getRequestQueue().add(request);
    }

    /**
     * @description 手动拼接URL
     */
    private String generateGetUrl(String url, Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        sb.append(url);
        if (params != null && params.size() != 0) {
            sb.append("?");
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                sb.append(Uri.encode(key) + "=" + Uri.encode(value) + "&&");
            }
            int l = sb.length();
            sb.delete(l - 2, l);
        }
        return sb.toString();
    }
}
