/*
 * Sends POST requests through one shared AsyncHttpClient and attaches the session id stored in
 * shared preferences as a cookie each time. post sends a form built from a string map. postFile
 * wraps one file into lists and hands off to postFileList, which builds a counting multipart body
 * of text fields and files and forwards upload progress to the caller's handler. Every request
 * uses the application instance from BaseApplication as its context.
 */
package com.solletra.framworks.http.asynchttp;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solletra.imatch.application.BaseApplication;
import com.solletra.imatch.constant.Constants;
import com.solletra.imatch.util.CountingMultipartEntity;
import com.solletra.imatch.util.SharePreferenceUtils;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * android-async-http 的请求：表单 POST，以及带文件的 multipart POST（上传进度交给 handler 的 onProgress）
 */
@SuppressWarnings("deprecation")
public class IMatchHttpClient {

    /**
     * Used for the multipart entity and for each text part, so non-ASCII field values are encoded
     * as UTF-8.
     */
    private static final Charset UTF8 = Charset.forName("UTF-8");
    /**
     * One client is shared by all calls, so headers set in client() stay on it for later requests.
     */
    private static AsyncHttpClient mClient = new AsyncHttpClient();

    /**
     * 登录时保存的 session 作为 sessionid cookie 随每个请求发出
     */
    private static AsyncHttpClient client() {
        // The header is set again before every request from the current preference, so a session
        // id saved after a later login is sent; an empty string follows "sessionid=" when none is
        // stored.
        mClient.addHeader("Cookie", "sessionid=" + new SharePreferenceUtils(BaseApplication.getInstance())
                .getString(Constants.SharePreferenceFields.sessionId, ""));
        return mClient;
    }

    public static void post(String url, Map<String, String> params, AsyncHttpResponseHandler handler) {
        client().post(BaseApplication.getInstance(), url, new RequestParams(params), handler);
    }

    public static void postFile(String url, Map<String, String> params, String fileParamName, File file,
                                AsyncHttpResponseHandler handler) {
        // A single file goes into one-element lists so that it takes the same multipart path as
        // postFileList.
        List<String> names = new ArrayList<>();
        List<File> files = new ArrayList<>();
        names.add(fileParamName);
        files.add(file);
        postFileList(url, params, names, files, handler);
    }

    /**
     * fileParamNames 与 files 一一对应，为 null 的文件不上传
     */
    public static void postFileList(String url, Map<String, String> params, List<String> fileParamNames,
                                    List<File> files, final AsyncHttpResponseHandler handler) {
        // The expected size given to the entity counts only file bytes, e.g. files of 300 and 700
        // bytes give 1000; text parts are not added.
        long total = 0;
        for (File file : files) {
            // Null entries add nothing, which matches the null skip when parts are added below.
            total += file == null ? 0 : file.length();
        }
        // The listener passes each progress callback to the handler so that its onProgress runs
        // during the upload.
        CountingMultipartEntity entity = new CountingMultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE, null, UTF8,
                url, new CountingMultipartEntity.ProgressListener() {
                    @Override
                    public void transferred(long num, long total) {
                        handler.sendProgressMessage(num, total);
                    }
                }, total);
        // A null map means no text fields; entries with null values are dropped, not sent as empty
        // parts.
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    // Each value is sent as a text/plain part encoded in UTF-8.
                    entity.addPart(entry.getKey(), new StringBody(entry.getValue(), ContentType.create("text/plain", UTF8)));
                }
            }
        }
        // 没有选择的文件不上传
        for (int i = 0; i < files.size(); i++) {
            // fileParamNames is read at the same index as files, so it must be at least as long; a
            // non-null file past the end of the names list throws IndexOutOfBoundsException.
            if (files.get(i) != null) {
                entity.addPart(fileParamNames.get(i), new FileBody(files.get(i)));
            }
        }
        // The content type passed here carries the boundary generated by the entity, which the
        // receiver needs to split the parts.
        client().post(BaseApplication.getInstance(), url, entity, entity.getContentType().getValue(), handler);
    }
}
