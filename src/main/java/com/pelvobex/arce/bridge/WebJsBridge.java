/*
 * Exposes phone features to the page inside a WebFragment: the page calls the @JavascriptInterface
 * methods, and each answer goes back as a script that calls the page function whose name the page
 * passed in. Immediate answers are computed at once and handed to the UI thread. Deferred ones (QR
 * scan, image, file) first store that function name in callbacks and are answered later, from the
 * EventBus scan event or from onActivityResult, which does nothing unless the owner forwards its
 * results to it. Every value put into a script goes through escapeJs so it stays inside one
 * single-quoted JavaScript literal.
 */
package com.pelvobex.arce.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import androidx.fragment.app.FragmentActivity;

import scan.qrcode.event.QrScanResultEvent;

import com.amap.api.location.AMapLocation;
import com.pelvobex.arce.ArceApplication;
import com.pelvobex.arce.bean.LocationInfo;
import com.pelvobex.arce.event.StringWrapper;
import com.pelvobex.arce.feature.LocationHelper;
import com.pelvobex.arce.media.FilePickHelper;
import com.pelvobex.arce.media.ImageCaptureHelper;
import com.pelvobex.arce.media.QrCodeUtils;
import com.pelvobex.arce.media.WindowBrightness;
import com.pelvobex.arce.view.FileSourceDialog;
import com.pelvobex.arce.view.PhotoSourceDialog;
import com.pelvobex.arce.web.WebActivity;
import com.pelvobex.arce.web.WebFragment;
import com.pelvobex.core.CoreApplication;
import com.pelvobex.core.event.MessageEvent;
import com.pelvobex.core.util.FileUtils;
import com.pelvobex.core.util.ImageUtils;
import com.pelvobex.core.util.JsonUtil;
import com.zxing.activity.CaptureActivity;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WebJsBridge {

    private WebFragment webFragment;

    /**
     * Keys of callbacks, one per kind of deferred request.
     */
    private static final String scanKey = "scanQRCode";

    private static final String imageKey = "imagekey";

    private static final String fileKey = "filekey";

    /**
     * Maps a request kind to the page function that awaits its answer; a new request of the same
     * kind overwrites the earlier name, so only the latest caller is answered.
     */
    private Map<String, String> callbacks = new HashMap<>();

    /**
     * Target file for a camera photo, chosen by selectImage or selectFile and read back in
     * onPhotoTaken; onCancel clears it to an empty string.
     */
    private String imagePath;

    /**
     * Registers with the default EventBus at construction, so handlerScanResult starts receiving
     * scan events at once.
     */
    public WebJsBridge(WebFragment webFragment){
        this.webFragment = webFragment;
        EventBus.getDefault().register(this);
    }

    @JavascriptInterface
    public void closePage(){
        if(webFragment != null && webFragment.getActivity() != null){
            webFragment.getActivity().finish();
        }
    }

    /**
     * Decodes content and passes the result to funId; the script runs on the UI thread because
     * JavaScript interface calls arrive on another thread, and nothing is sent if the fragment is
     * no longer attached.
     */
    @JavascriptInterface
    public void descryptQRCode(final String funId, final String content){
        final Activity activity = webFragment.getActivity();
        final String result = escapeJs(QrCodeUtils.decrypt(content));
        if (activity != null) {
            activity.runOnUiThread(() -> webFragment
                    .executeScript(funId + "('" + result + "')"));
        }
    }

    @JavascriptInterface
    public void encryptQRCode(final String funId, final String content){
        final Activity activity = webFragment.getActivity();
        final String result = escapeJs(QrCodeUtils.encrypt(content));
        if (activity != null) {
            activity.runOnUiThread(() -> webFragment
                    .executeScript(funId + "('" + result + "')"));
        }
    }

    /**
     * Serialises the current session's user info to JSON and passes it to funId as one escaped
     * string argument.
     */
    @JavascriptInterface
    public void getUserInfo(final String funId){
        final Activity activity = webFragment.getActivity();
        ArceApplication arceApplication = (ArceApplication) CoreApplication.getInstance();
        final String userInfo = escapeJs(JsonUtil.toJson(arceApplication.getAppComponent().getUserSession().getUserInfo()));
        if (activity != null) {
            activity.runOnUiThread(() -> webFragment
                    .executeScript(funId + "('" + userInfo + "')"));
        }
    }

    /**
     * Delivered on the main thread, so the script can run directly; the function called is
     * whatever scanQRCode last stored under scanKey.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerScanResult(QrScanResultEvent event){
        if(webFragment.getActivity() != null){
            // scanned content is untrusted, escape it for the JS string literal
            String result = escapeJs(event.result);
            webFragment.executeScript(callbacks.get(scanKey) + "('" + result + "')");
        }
    }

    /**
     * Runs on the UI thread because it changes the activity's menu; the cast assumes the host
     * activity is a WebActivity.
     */
    @JavascriptInterface
    public void initTopBarRight(final String title){
        webFragment.getActivity().runOnUiThread(() -> {
            WebActivity webActivity = (WebActivity)webFragment.getActivity();
            webActivity.setRightMenu(title);
        });
    }

    @JavascriptInterface
    public void requestLocation(final String funId){
        // The activity is captured when the request is made, and the later callbacks check it for
        // null, not whether the fragment is still attached.
        final FragmentActivity activity = webFragment.getActivity();
        ArceApplication context = (ArceApplication)CoreApplication.getInstance();
        context.getAppComponent().getLocationHelper()
                .requestLocation(new LocationHelper.LocationCallback() {
                    @Override
                    public void onLocationResult(AMapLocation aMapLocation) {
                        if(activity != null){
                            LocationInfo locationInfo = new LocationInfo();
                            locationInfo.lat = aMapLocation.getLatitude();
                            locationInfo.lng = aMapLocation.getLongitude();
                            locationInfo.address = aMapLocation.getAddress();
                            // The location goes back as JSON with lat, lng and address fields.
                            activity.runOnUiThread(() -> webFragment.executeScript(
                                    funId + "('" + escapeJs(JsonUtil.toJson(locationInfo)) + "')"));
                        }
                    }

                    @Override
                    public void onLocationError(String code) {
                        if(activity != null){
                            // Errors send the string 'false' rather than JSON, and the error code
                            // is dropped, so the page has to test for that value.
                            activity.runOnUiThread(() -> webFragment.executeScript(
                                    funId + "('false')"));
                        }
                    }
                });
    }

    @JavascriptInterface
    public void resetBrightness(){
        webFragment.getActivity().runOnUiThread(() ->
                WindowBrightness.resetBrightness(webFragment.getActivity().getWindow()));
    }

    /**
     * Saves funId and opens the scanner; the answer comes back through handlerScanResult, not
     * through a return value.
     */
    @JavascriptInterface
    public void scanQRCode(final String funId){
        callbacks.put(scanKey, funId);
        Intent intent = new Intent(webFragment.getActivity(), CaptureActivity.class);
        webFragment.startActivity(intent);
    }

    /**
     * Registers funId under both fileKey and imageKey, so a document picked from the chooser is
     * answered through the file path and a camera or gallery image through the image path.
     */
    @JavascriptInterface
    public void selectFile(final String funId){
        callbacks.put(fileKey, funId);
        // the chooser's camera and gallery answer as selectImage's do
        callbacks.put(imageKey, funId);
        ArceApplication context = (ArceApplication)CoreApplication.getInstance();
        String imageDir = context.getAppComponent().getStoragePaths().getInternalImageDir();
        // The current time in milliseconds makes the file name unique per request, for example
        // 1700000000000.jpg in the internal image directory.
        imagePath = imageDir+"/"+System.currentTimeMillis()+".jpg";
        FileSourceDialog.launch(webFragment.getContext(), imagePath);
    }

    @JavascriptInterface
    public void selectImage(final String funId){
        callbacks.put(imageKey, funId);
        ArceApplication context = (ArceApplication)CoreApplication.getInstance();
        String imageDir = context.getAppComponent().getStoragePaths().getInternalImageDir();
        imagePath = imageDir+"/"+System.currentTimeMillis()+".jpg";
        PhotoSourceDialog.launch(webFragment.getActivity(), imagePath);
    }

    @JavascriptInterface
    public void setMaxBrightness(){
        webFragment.getActivity().runOnUiThread(() ->
                WindowBrightness.setMaxBrightness(webFragment.getActivity().getWindow()));
    }

    /**
     * Does not touch the fragment; it posts the title on the EventBus for whichever subscriber
     * shows it.
     */
    @JavascriptInterface
    public void setWebTitle(final String title){
        EventBus.getDefault().post(new StringWrapper(title));
    }

    @JavascriptInterface
    public void toNativePage(final String pageTitle, final String pageName){
        webFragment.openNativePage(pageTitle, pageName);
    }

    @JavascriptInterface
    public void tokenInvalid(){
        // Posts an empty MessageEvent on the EventBus; any subscriber to that event gets no
        // details about the token.
        EventBus.getDefault().post(new MessageEvent());
    }

    @JavascriptInterface
    public void vibrate(){
        Vibrator vib = (Vibrator)webFragment.getContext()
                .getSystemService(Context.VIBRATOR_SERVICE);
        if(vib.hasVibrator()){
            // Vibrates for 100 ms, and only on devices that report a vibrator.
            vib.vibrate(100);
        }
    }

    /**
     * Escapes backslashes first, so the backslashes added for quotes and line breaks are not
     * doubled again; for example, it's becomes it\'s. A null value becomes the text null.
     */
    private static String escapeJs(String value){
        return String.valueOf(value).replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * Returns the text after the last slash, for example report.pdf for /a/b/report.pdf; an empty
     * or null path, or one with no slash, gives an empty string.
     */
    private String lastSegment(String path){
        String result = "";
        if(TextUtils.isEmpty(path)){
            return result;
        }
        if(path.contains("/")){
            result = path.substring(path.lastIndexOf("/") + 1);
        }
        return result;
    }

    /**
     * Every result passed in is offered to both the image helper and the file helper in turn, and
     * each answers through its own key in callbacks.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        ImageCaptureHelper.handleActivityResult(webFragment.getActivity(), requestCode, resultCode, data, new ImageCaptureHelper.ImageResultListener() {
            @Override
            public void onImagePicked(String imgPath) {
                // Gallery images are compressed before sending; the page receives compressImage's
                // string output, or 'false' on failure.
                ImageUtils.compressImage(imgPath, new ImageUtils.ImageCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        webFragment.executeScript(callbacks.get(imageKey) + "('" + escapeJs(data) + "')");
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        webFragment.executeScript(callbacks.get(imageKey) + "('false')");
                    }
                });
            }

            @Override
            public void onPhotoTaken() {
                // A camera photo has no path in the result, so it is read from the imagePath that
                // was set when the chooser opened.
                ImageUtils.compressImage(imagePath, new ImageUtils.ImageCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        webFragment.executeScript(callbacks.get(imageKey) + "('" + escapeJs(data) + "')");
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        webFragment.executeScript(callbacks.get(imageKey) + "('false')");
                    }
                });
            }

            @Override
            public void onCancel() {
                imagePath = "";
            }
        });
        FilePickHelper.handleActivityResult(webFragment.getActivity(), requestCode, resultCode, data, new FilePickHelper.FileResultCallback() {
            @Override
            public void onFilePicked(String filePath) {
                // The display name comes from the original path before the copy, so it names the
                // file the user picked.
                final String displayName = lastSegment(filePath);
                FileUtils.copyFile(filePath, new FileUtils.FileCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        // Name and copied data go back as one argument joined by a comma, for
                        // example report.pdf,<data>, so the page has to split it at the first
                        // comma.
                        webFragment.executeScript(callbacks.get(fileKey) + "('" + escapeJs(displayName) + "," + escapeJs(data) + "')");
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        webFragment.executeScript(callbacks.get(fileKey) + "('false')");
                    }
                });
            }

            @Override
            public void onCancel() {
            }
        });
    }
}
