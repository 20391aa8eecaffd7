package com.pelvobex.arce.feature;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.pelvobex.arce.ArceApplication;
import com.pelvobex.arce.web.WebActivity;

/**
 * 跳转管理
 */

public class LinkHandler {

    private ArceApplication app;

    public LinkHandler(ArceApplication application) {
        this.app = application;
    }

    public void handleLink(Context context, String moduleId, String title, String url) {
        // An empty or null url opens nothing.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (!TextUtils.isEmpty(moduleId)) {
        }
        openUrl(context, title, url);
    }

    public void openUrl(Context context, String title, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (url.indexOf("http") == 0) {
            WebActivity.start(context, title, url);
        } else if (url.indexOf("arce://") == 0) {
            openAppScheme(context, url, null);
        }
    }

    private boolean isSameString(String str, String str2) {
        if (str.equals(str2)) {
            return true;
        }
        return false;
    }


    /**
     * Opens the activity of this app that the module (or the rest of an arce:// url) names relative to
     * the app's package, e.g. main.notice.NoticeListActivity, with the bundle as its extras. A name no
     * activity answers opens nothing.
     */
    public void openAppScheme(Context context,String url,Bundle bundle){
        Intent intent = new Intent().setClassName(context, context.getPackageName() + "." + url.replace("arce://", ""));
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (intent.resolveActivityInfo(context.getPackageManager(), 0) != null) {
            context.startActivity(intent);
        }
    }
}
