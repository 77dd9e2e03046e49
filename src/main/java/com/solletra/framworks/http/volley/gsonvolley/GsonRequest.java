/*
 * Volley request that decodes a UTF-8 response body with Gson into an instance of the given class.
 * Volley calls getParams for the form body and getHeaders on each send, and getHeaders attaches
 * the saved session id as a cookie. parseNetworkResponse runs on Volley's network thread and turns
 * decode failures into ParseError. deliverResponse then hands the parsed object to the listener on
 * the main thread.
 */
package com.solletra.framworks.http.volley.gsonvolley;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.solletra.imatch.application.BaseApplication;
import com.solletra.imatch.constant.Constants;
import com.solletra.imatch.util.SharePreferenceUtils;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.Map;

/**
 * Volley 请求，返回的 JSON 由 Gson 转成 clazz
 */
public class GsonRequest<T> extends Request<T> {

    private final Gson mGson = new Gson();
    private final Class<T> mClass;
    /**
     * Null when the request is built through the GET constructor.
     */
    private final Map<String, String> mParams;
    private final Response.Listener<T> mListener;

    /**
     * POST，参数以表单提交
     */
    public GsonRequest(int method, String url, Map<String, String> params, Class<T> clazz,
                       Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mClass = clazz;
        mParams = params;
        mListener = listener;
    }

    /**
     * GET
     */
    public GsonRequest(String url, Class<T> clazz, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        // Delegates with null params, so a GET sends no form fields.
        this(Method.GET, url, null, clazz, listener, errorListener);
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return mParams;
    }

    /**
     * 登录时保存的 session 作为 sessionid cookie 发出
     */
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // The session is read fresh on every call, so a newer login applies to the next request.
        // If nothing is saved, the default empty string leaves the cookie value empty. The map
        // holds only this one header.
        return Collections.singletonMap("Cookie", "sessionid=" + new SharePreferenceUtils(BaseApplication.getInstance())
                .getString(Constants.SharePreferenceFields.sessionId, ""));
    }

    @Override
    protected void deliverResponse(T response) {
        mListener.onResponse(response);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = new String(response.data, "UTF-8");
            // The cache headers parsed from the response go along with the object, so Volley can
            // cache it.
            return Response.success(mGson.fromJson(json, mClass), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            // Either failure becomes a ParseError, which Volley sends to the error listener
            // instead of mListener.
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        }
    }
}
