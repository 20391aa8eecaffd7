/*
 * Sends a JSON POST through OkHttp with two interceptors and no network. An anonymous
 * HeaderInterceptor supplies a one-entry map, and a second interceptor records the request it
 * receives and answers 200 itself. The test then checks that the body arrived unchanged and that
 * the map entry arrived as a URL query parameter.
 */
package com.pelvobex.core.callback;

import org.junit.Test;

import java.util.Collections;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

import static org.junit.Assert.assertEquals;

public class HeaderInterceptorTest {

    /**
     * Set by the second interceptor; it holds the request as HeaderInterceptor passed it on.
     */
    private Request sent;

    @Test
    public void aJsonPostKeepsItsBody() throws Exception {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new HeaderInterceptor() {
                    @Override
                    protected Map<String, String> getHeaders() {
                        return Collections.singletonMap("version", "2");
                    }
                })
                .addInterceptor(chain -> {
                    sent = chain.request();
                    return new Response.Builder().request(sent).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                            .body(ResponseBody.create(null, "")).build();
                })
                .build();
        String json = "{\"title\":\"notice\"}";
        client.newCall(new Request.Builder().url("http://127.0.0.1/api/publish")
                .post(RequestBody.create(MediaType.get("application/json; charset=utf-8"), json)).build()).execute();

        Buffer body = new Buffer();
        sent.body().writeTo(body);
        assertEquals(json, body.readUtf8());
        // The "version" entry from getHeaders is checked in the URL query, not among the request
        // headers.
        assertEquals("2", sent.url().queryParameter("version"));
    }
}
