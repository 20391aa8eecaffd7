/*
 * Each test builds the web activity through its public start method, then acts as the page by
 * calling the bridge. It reads back the last script the WebView evaluated, shaped as
 * callback('answer'). Work that leaves the screen, such as scanning, the camera or a file chooser,
 * is played out from the recorded intent with receiveResult. Asynchronous answers are awaited with
 * idleUntil. setUp stores a user in the session before the activity exists, so the bridge has a
 * user to report and a token to clear.
 */
package com.pelvobex.arce.web;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.pelvobex.arce.AppConfig;
import com.pelvobex.arce.ArceApplication;
import com.pelvobex.arce.R;
import com.pelvobex.arce.TestSupport;
import com.pelvobex.arce.bean.QRCodeInfo;
import com.pelvobex.arce.bean.UserInfo;
import com.pelvobex.arce.chat.ChatActivity;
import com.pelvobex.arce.bridge.WebJsBridge;
import com.pelvobex.arce.login.LoginActivity;
import com.pelvobex.arce.media.QrCodeUtils;
import com.pelvobex.core.util.JsonUtil;
import com.zxing.activity.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The web container and the jobs of its JS bridge, with the page's part played by calling the
 * bridge object registered on the WebView and reading the script evaluated back.
 */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    /**
     * The configured H5 base plus a path; the load and back-history tests compare against it.
     */
    private static final String URL = AppConfig.H5_BASE_URL + "event";

    private ArceApplication app;
    private UserInfo user;
    private WebActivity activity;
    private WebJsBridge bridge;

    @Before
    public void setUp() {
        app = (ArceApplication) RuntimeEnvironment.getApplication();
        TestSupport.forgetFileProviderRoots();
        user = new UserInfo();
        user.access_token = "token-1001";
        user.userDTO = new UserInfo.User();
        user.userDTO.id = "1001";
        user.userDTO.name = "张伟";
        // The bridge's user answer and the token test both read this stored user.
        app.getAppComponent().getUserSession().setUserInfo(user);
        // start goes through the application context, so its intent is read from the application's
        // shadow; clearing that queue keeps tests that read the application's next started
        // activity from seeing this one.
        WebActivity.start(app, "事件上报", URL);
        Intent intent = shadowOf(app).getNextStartedActivity();
        shadowOf(app).clearNextStartedActivities();
        activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        // The bridge is the object registered on the WebView under the name the page calls it by.
        bridge = (WebJsBridge) shadowOf(webView()).getJavascriptInterface(WebUIStatusView.JS_BRIDGE_NAME);
    }

    private android.webkit.WebView webView() {
        return ((WebUIStatusView) activity.findViewById(R.id.web_status_view)).webView;
    }

    private String lastScript() {
        // Null until the activity evaluates any script, hence the null checks in the waits below.
        return shadowOf(webView()).getLastEvaluatedJavascript();
    }

    @Test
    public void loadsTheH5UrlAndRegistersTheBridge() {
        // The URL given to start is the one loaded, with JavaScript enabled and the title from
        // start shown.
        assertEquals(URL, shadowOf(webView()).getLastLoadedUrl());
        assertTrue(webView().getSettings().getJavaScriptEnabled());
        assertEquals("事件上报", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertTrue(bridge != null);
    }

    @Test
    public void getUserInfoAnswersTheStoredUser() {
        bridge.getUserInfo("onUser");
        // The answer is the user's JSON as a single-quoted argument.
        assertEquals("onUser('" + JsonUtil.toJson(user) + "')", lastScript());
    }

    @Test
    public void getUserInfoKeepsQuotesAndSkipsADetachedPage() {
        // A quote and a backslash in the name would break the JavaScript string unless escaped.
        user.userDTO.name = "张\"伟\\";
        app.getAppComponent().getUserSession().setUserInfo(user);
        bridge.getUserInfo("onUser");
        // the page's string literal, as JavaScript reads it
        String literal = lastScript().replaceAll("^onUser\\('(.*)'\\)$", "$1").replaceAll("\\\\(.)", "$1");
        // Removing the escapes gives back the exact JSON, so nothing was lost or added.
        assertEquals(JsonUtil.toJson(user), literal);
        // With the content fragment removed the page is detached; the call after it must return
        // without throwing, which is its only check.
        activity.getSupportFragmentManager().beginTransaction()
                .remove(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_content)).commitNow();
        bridge.getUserInfo("onUser");
    }

    @Test
    public void htmlWithPercentAndHashLoadsWhole() {
        // In a data URL '%' starts an escape and '#' a fragment, so the HTML arrives whole only
        // when loaded as raw data with a base URL.
        String html = "<p>完成 100% #3</p>";
        WebActivity.startWithHtml(app, "说明", html);
        WebActivity page = Robolectric.buildActivity(WebActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        android.webkit.WebView view = ((WebUIStatusView) page.findViewById(R.id.web_status_view)).webView;
        // The data passed to loadDataWithBaseURL must equal the HTML exactly.
        assertEquals(html, shadowOf(view).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void encryptedQrPayloadDecryptsBack() {
        bridge.encryptQRCode("enc", "house:42");
        // The answer is lowercase hex; at least 32 digits means at least 16 bytes.
        String hex = lastScript().replaceAll("^enc\\('([0-9a-f]+)'\\)$", "$1");
        assertTrue(hex.matches("[0-9a-f]{32,}"));
        // Decrypting that hex gives back the original text, so the two bridge calls undo each
        // other.
        bridge.descryptQRCode("dec", hex);
        assertEquals("dec('house:42')", lastScript());
    }

    /**
     * Native graphics are needed so the QR bitmap has real pixels to write and decode.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void scanQrCodeAnswersTheDecodedText() throws Exception {
        QRCodeInfo info = new QRCodeInfo(1, "house-42");
        File png = new File(app.getCacheDir(), "qr.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // The QR image is saved as a PNG for the capture screen to receive as a picked image.
            QrCodeUtils.createQrCode(info).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        bridge.scanQRCode("onScan");
        Intent scan = shadowOf(activity).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        // The capture screen starts a picker for result; answering it with the PNG's file uri
        // makes it decode that image.
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        ShadowActivity.IntentForResult pick = shadowOf(capture).getNextStartedActivityForResult();
        shadowOf(capture).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // Decoding and answering are asynchronous, so this waits for the onScan script.
        TestSupport.idleUntil(() -> lastScript() != null && lastScript().startsWith("onScan("));
        // The expected answer is the QR info's JSON encrypted with QrCodeUtils.encrypt.
        assertEquals("onScan('" + QrCodeUtils.encrypt(JsonUtil.toJson(info)) + "')", lastScript());
    }

    @Test
    public void requestLocationAnswersTheFix() {
        // Both location permissions are granted and GPS is enabled, so the request can reach the
        // location manager.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(LocationManager.class);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        bridge.requestLocation("onLocation");
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.5);
        fix.setLongitude(114.25);
        fix.setTime(System.currentTimeMillis());
        // The fix is simulated on every poll because the bridge's listener may register only after
        // the request is processed, and a fix sent before that would be missed.
        TestSupport.idleUntil(() -> {
            shadowOf(locationManager).simulateLocation(fix);
            return lastScript() != null && lastScript().startsWith("onLocation(");
        });
        // The answer carries latitude and longitude as given, plus an empty address.
        assertEquals("onLocation('{\"lat\":30.5,\"lng\":114.25,\"address\":\"\"}')", lastScript());
    }

    @Test
    public void pageSetsTheTitleAndTheRightMenu() {
        bridge.setWebTitle("走访巡查");
        // A one-item menu: its title fills the text button, and its callbackJsName runs with no
        // arguments on click.
        bridge.initTopBarRight("{\"title\":\"刷新\",\"data\":[{\"title\":\"刷新\",\"icon\":\"\",\"callbackJsName\":\"reloadPage\"}]}");
        // The menu is applied on the UI thread later, so this waits until the text button is
        // visible.
        TestSupport.idleUntil(() -> activity.findViewById(R.id.right_more_text).getVisibility() == View.VISIBLE);
        assertEquals("走访巡查", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        TextView more = activity.findViewById(R.id.right_more_text);
        assertEquals("刷新", more.getText().toString());
        more.performClick();
        TestSupport.idleUntil(() -> true);
        assertEquals("reloadPage()", lastScript());
    }

    @Test
    public void menuOfSeveralItemsRunsTheChosenCallback() {
        // With two items the icon button shows instead, and it opens a list dialog of the items.
        bridge.initTopBarRight("{\"title\":\"\",\"data\":[{\"title\":\"a\",\"icon\":\"\",\"callbackJsName\":\"fnA\"},"
                + "{\"title\":\"b\",\"icon\":\"\",\"callbackJsName\":\"fnB\"}]}");
        TestSupport.idleUntil(() -> activity.findViewById(R.id.right_more_icon).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.right_more_icon).performClick();
        TestSupport.idleUntil(() -> true);
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.web_dialog_list);
        // Position 1 is the second item, so its callback fnB runs.
        list.performItemClick(null, 1, 1);
        assertEquals("fnB()", lastScript());
    }

    @Test
    public void aCameraPhotoAnswersTheCallThatOpenedTheChooser() throws Exception {
        // Camera and storage permissions, plus mounted external storage, let the chooser reach the
        // camera.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Each chooser must answer its own callback: the photo after selectImage goes to onImage,
        // and the one after selectFile to onFile, not to the earlier name.
        bridge.selectImage("onImage");
        takePhoto("onImage");
        bridge.selectFile("onFile");
        File compressed = takePhoto("onFile");
        // The compressed copy is named as two digit runs joined by an underscore, with a .jpg
        // ending, and it is not empty.
        assertTrue(compressed.getName().matches("\\d+_\\d+\\.jpg") && compressed.length() > 0);
    }

    /** Chooses 拍照 in the shown chooser, plays the camera and returns the compressed photo the page gets. */
    private File takePhoto(String funId) throws Exception {
        ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.list_view);
        // Position 0 is the camera entry.
        choices.performItemClick(null, 0, 0);
        // The camera intent is started asynchronously, so this waits until it is recorded.
        TestSupport.idleUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // the camera writes the file behind its FileProvider uri (files-path "files" = filesDir)
        String output = ((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();
        // Dropping the leading /files/ of the uri path maps it onto filesDir, where the camera's
        // output belongs.
        try (OutputStream out = new FileOutputStream(new File(app.getFilesDir(), output.substring("/files/".length())))) {
            // A 40 by 30 JPEG is the photo the camera writes.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result carries no data because the photo already sits behind the output uri.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        TestSupport.idleUntil(() -> lastScript() != null && lastScript().startsWith(funId + "("));
        // The answer's single argument is the path of the compressed photo.
        return new File(lastScript().replaceAll("^" + funId + "\\('(.*)'\\)$", "$1"));
    }

    @Test
    public void selectFileAnswersItsNameAndCopy() throws Exception {
        File picked = new File(app.getCacheDir(), "会议纪要.pdf");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // The content is UTF-8 text so the copy can be compared byte for byte.
            out.write("巡查记录".getBytes("UTF-8"));
        }
        bridge.selectFile("onFile");
        ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.list_view);
        // Position 2 is the file chooser entry, answered next with the picked file's uri.
        choices.performItemClick(null, 2, 2);
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        TestSupport.idleUntil(() -> lastScript() != null && lastScript().startsWith("onFile("));
        // The answer is the display name and the copy's path, separated by a comma.
        String[] answer = lastScript().replaceAll("^onFile\\('(.*)'\\)$", "$1").split(",");
        assertEquals("会议纪要.pdf", answer[0]);
        // The copy must hold the same bytes as the picked file.
        assertEquals("巡查记录", new String(Files.readAllBytes(new File(answer[1]).toPath()), "UTF-8"));
    }

    @Test
    public void toNativePageOpensTheNamedActivityWithTheParamsAsExtras() {
        // The class name is relative to the app's package, and each JSON field becomes a string
        // extra.
        bridge.toNativePage("chat.ChatActivity", "{\"INTENT_CHAT_ID\":\"1002\",\"INTENT_CHAT_NAME\":\"李娜\"}");
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("1002", chat.getStringExtra("INTENT_CHAT_ID"));
        assertEquals("李娜", chat.getStringExtra("INTENT_CHAT_NAME"));
        // An unknown class starts nothing and does not throw.
        bridge.toNativePage("main.notice.NoSuchActivity", "{}");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void brightnessVibrateAndClosePage() {
        // Maximum brightness sets the window's screenBrightness to 1.0.
        bridge.setMaxBrightness();
        assertEquals(1.0f, activity.getWindow().getAttributes().screenBrightness, 0f);
        // Resetting sets it to -1, which hands brightness back to the system setting.
        bridge.resetBrightness();
        assertEquals(-1f, activity.getWindow().getAttributes().screenBrightness, 0f);
        bridge.vibrate();
        // vibrate runs the vibrator for 100 ms.
        assertEquals(100, shadowOf((Vibrator) app.getSystemService(Vibrator.class)).getMilliseconds());
        bridge.closePage();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backKeyGoesBackInThePageThenCloses() {
        // the WebView engine does not run here: the page's history is pushed as loading would
        shadowOf(webView()).pushEntryToHistory(URL);
        shadowOf(webView()).pushEntryToHistory(AppConfig.H5_BASE_URL + "map");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back goes back one page in the WebView history, to the event URL, and keeps
        // the activity open.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(URL, webView().getUrl());
        assertFalse(activity.isFinishing());
        // With no history left, back finishes the activity.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tokenInvalidLogsOut() {
        // tokenInvalid clears the session's token asynchronously and starts the login screen from
        // the application context.
        bridge.tokenInvalid();
        TestSupport.idleUntil(() -> app.getAppComponent().getUserSession().getAccessToken() == null);
        assertNull(app.getAppComponent().getUserSession().getAccessToken());
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
