/*
 * OkHttp interceptor that adds the pairs from getHeaders() to each request as parameters, not as
 * HTTP headers. For a POST with no body, an empty body, a form body or a multipart body, it
 * rebuilds the body with the common pairs first and the original fields after. Any other request
 * keeps its body and gets the pairs appended as URL query parameters. Entries with a null value
 * are skipped on every path.
 */
package com.pelvobex.core.callback;

import java.io.IOException;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * POST请求把公共参数合并进请求体(表单、multipart或空请求体)，其他请求追加到url中
 */
public abstract class HeaderInterceptor implements Interceptor {

    /**
     * Compared with request.method() by exact equals, so only the upper-case "POST" takes the body
     * path.
     */
    private String httpMethod = "POST";

    protected abstract Map<String, String> getHeaders();

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder req = request.newBuilder();
        RequestBody body = request.body();

        // A POST with a typed non-empty body, such as JSON, fails this test and takes the
        // query-parameter branch with its body untouched. contentLength() is -1 when the length is
        // unknown, so such a body also goes that way unless it is a form or multipart body.
        if (request.method().equals(httpMethod) && (body == null || body.contentLength() == 0
                || body instanceof FormBody || body instanceof MultipartBody)) {
            if (request.body() instanceof FormBody)
                req.post(mergeFormBody((FormBody) request.body()));
            else if (request.body() instanceof MultipartBody)
                req.post(mergeMultipartBody((MultipartBody) request.body()));
            else
                req.post(mergeFormBody((FormBody) null));
        } else {
            HttpUrl.Builder headers = request.url().newBuilder();
            // getHeaders() is called again for every key here, so it should return the same map on
            // each call.
            for (String key : getHeaders().keySet()) {
                String value = getHeaders().get(key);
                if (value != null) {
                    headers.addQueryParameter(key, value);
                }
            }
            req.url(headers.build());
        }
        return chain.proceed(req.build());
    }

    /**
     * The common pairs come first; a key present in both places is sent twice, not overwritten.
     */
    private FormBody mergeFormBody(FormBody originBody) {
        FormBody.Builder builder = new FormBody.Builder();
        Map<String, String> headers = getHeaders();
        for (String key : headers.keySet()) {
            String value = headers.get(key);
            if (value != null) {
                builder.add(key, value);
            }
        }
        if (originBody != null) {
            for (int i = 0; i < originBody.size(); i++)
                builder.add(originBody.name(i), originBody.value(i));
        }
        return builder.build();
    }

    private MultipartBody mergeMultipartBody(MultipartBody originBody) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        // The rebuilt body is always multipart/form-data, whatever type the original had; the
        // original parts are copied unchanged after the common fields.
        builder.setType(MultipartBody.FORM);
        Map<String, String> headers = getHeaders();
        for (String key : headers.keySet()) {
            String value = headers.get(key);
            if (value != null) {
                builder.addFormDataPart(key, value);
            }
        }
        if (originBody != null) {
            for (int i = 0; i < originBody.size(); i++)
                builder.addPart(originBody.part(i));
        }
        return builder.build();
    }
}
