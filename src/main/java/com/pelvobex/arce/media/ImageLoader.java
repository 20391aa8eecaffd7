/*
 * A thin builder over Glide. A from factory picks Glide's RequestManager for the given
 * Application, Activity, Fragment, View or Context. An optional as or download call picks the
 * request type, and a load call returns Glide's RequestBuilder for the caller to finish. Without
 * an earlier as call, loads default to Drawable. URL strings starting with "http" are wrapped so
 * the request carries authorization and device headers.
 */
package com.pelvobex.arce.media;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.RequestOptions;
import com.pelvobex.arce.ArceApplication;
import com.pelvobex.core.CoreApplication;
import com.pelvobex.core.util.DeviceUtils;

import java.io.File;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;

public class ImageLoader {
    public RequestManager requestManager;
    /**
     * Each as or download call replaces this shared builder. Once set, it is reused by every later
     * load call on the same instance.
     */
    public RequestBuilder requestBuilder;

    private ImageLoader(RequestManager requestManager) {
        this.requestManager = requestManager;
    }

    public static ImageLoader from(Application application) {
        return new ImageLoader(Glide.with(application));
    }

    private void ensureBuilder() {
        // A Drawable builder is created only when no earlier call has set one.
        if (requestBuilder == null) {
            requestBuilder = requestManager.asDrawable();
        }
    }

    public ImageLoader asDrawable() {
        requestBuilder = requestManager.asDrawable();
        return this;
    }

    public ImageLoader asBitmap() {
        requestBuilder = requestManager.asBitmap();
        return this;
    }

    public ImageLoader asFile() {
        requestBuilder = requestManager.asFile();
        return this;
    }


    public ImageLoader asGif() {
        requestBuilder = requestManager.asGif();
        return this;
    }

    public ImageLoader asDownloadOnly() {
        requestBuilder = requestManager.downloadOnly();
        return this;
    }

    public ImageLoader download(Object object) {
        requestBuilder = requestManager.download(object);
        return this;
    }

    public RequestBuilder loadAny(Object object) {
        ensureBuilder();
        return requestBuilder.load(object);
    }

    public RequestBuilder loadResource(Integer resId) {
        ensureBuilder();
        return requestBuilder.load(resId);
    }

    public RequestBuilder loadFile(File file) {
        ensureBuilder();
        return requestBuilder.load(file);
    }

    public RequestBuilder loadUri(URI uri) {
        ensureBuilder();
        return requestBuilder.load(uri);

    }

    public RequestBuilder loadBitmap(Bitmap bitmap) {
        ensureBuilder();
        return requestBuilder.load(bitmap);
    }

    public RequestBuilder loadDrawable(Drawable drawable) {
        ensureBuilder();
        return requestBuilder.load(drawable);
    }


    public RequestBuilder loadBytes(byte[] model) {
        ensureBuilder();
        return requestBuilder.load(model);
    }

    public RequestBuilder loadUrl(String url) {
        ensureBuilder();
        if (url != null && url.indexOf("http") == 0) {
            return requestBuilder.load(buildGlideUrl(url)).apply(imageOptions());
        }
        return requestBuilder.load(url).apply(imageOptions());
    }

    public RequestBuilder applyOptions(RequestOptions requestOptions) {
        ensureBuilder();
        return requestBuilder.apply(requestOptions);
    }

    public static GlideUrl buildGlideUrl(String url) {
        // The map is built inside the lambda, so the token and device id are read when Glide asks
        // for the headers, not when this GlideUrl is created.
        return new GlideUrl(url, () -> {
            Map<String, String> headers = new HashMap<>();
            // The application instance must be an ArceApplication, or this cast throws
            // ClassCastException.
            headers.put("Authorization", "Bearer " + ((ArceApplication) CoreApplication.getInstance()).getAppComponent().getUserSession().getAccessToken());
            headers.put("powerId", "");
            headers.put("deviceId", "app-" + DeviceUtils.getDeviceId(CoreApplication.getInstance()));
            return headers;
        });
    }

    /**
     * Glide ties each request to the lifecycle of the object passed in. An Application-based
     * loader is bound to the whole app instead.
     */
    public static ImageLoader from(Activity activity) {
        return new ImageLoader(Glide.with(activity));
    }

    public static ImageLoader from(View view) {
        return new ImageLoader(Glide.with(view));
    }

    public static ImageLoader from(Context context) {
        return new ImageLoader(Glide.with(context));
    }

    public static ImageLoader from(Fragment fragment) {
        return new ImageLoader(Glide.with(fragment));
    }

    public static ImageLoader from(FragmentActivity activity) {
        return new ImageLoader(Glide.with(activity));
    }


    /**
     * Both methods return new, empty options on each call. loadUrl applies imageOptions, so a
     * change here affects every URL load.
     */
    public static RequestOptions imageOptions() {
        return new RequestOptions();
    }

    public static RequestOptions baseOptions() {
        return new RequestOptions();
    }

}
