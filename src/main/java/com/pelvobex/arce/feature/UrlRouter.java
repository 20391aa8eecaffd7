package com.pelvobex.arce.feature;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.pelvobex.arce.ArceApplication;

//
// 将相关的URL设置为统一的访问方式，将URL 转换为适当的目标地址
//
public class UrlRouter {

    public static String PATH_BRIGHT = "/bright";

    public static final String PATH_BRIGHT_DETAILS = "/bri-details";

    public static final String PATH_SHOW_LICENCE = "/show-licence";

    public static final String PATH_COMPANY = "/company";

    public static final String PATH_COMPANY_DETAILS = "/company-details";

    public static final String PATH_LICENCE_DETAILS = "/licence-details";

    public static final String PATH_CREDIT = "/credit";

    public static final String PATH_COMPANY_AUTH = "/company-auth";

    public static final String PATH_WORKS = "/works";

    public static final String PATH_WORK = "/work";

    public static final String PATH_PROVE = "/prove";

    public static final String PATH_WORKERS = "/workers";

    public static final String PATH_APPROVAL = "/approval";

    public static final String PATH_EXCHANGE = "/exchange";

    public static final String PATH_FEEDBACK = "/feedback";

    public static final String PATH_HELPS = "/helps";

    public static final String PATH_PERSONAL_BUSINESS = "/personal-business";

    public static final String PATH_VEHICLE = "/vehicle";

    public static final String PATH_WARRANT = "/warrant";

    public static final String PATH_DOWNLOAD = "/download";

    /**
     * Includes the query key, so the match in resolveUrlWithTitle succeeds only when unid follows
     * source directly.
     */
    public static final String PATH_SOURCE = "/source?unid=";

    public static final String PATH_SHOW_PDF = "/show-pdf";

    private ArceApplication application;

    public UrlRouter(ArceApplication application) {
        this.application = application;
    }

    private String normalizeRoute(String arceRoute, Bundle bundle) {

        String route = arceRoute;

        if (route.startsWith(PATH_PROVE)) {

        } else if (route.startsWith(PATH_COMPANY_DETAILS)) {

        }

        return route;
    }

    /**
     * Same as resolveUrlWithTitle without a Bundle, so a title is never appended.
     */
    public String resolveUrl(String url) {
        return resolveUrlWithTitle(url, null);
    }

    public String resolveUrlWithTitle(String url, Bundle bundle) {
        if (TextUtils.isEmpty(url) || url.startsWith("arce://"))
            return url;
        // startsWith("http") matches both http and https.
        if (url.startsWith("http")) {
            String lastSection = url.substring(url.lastIndexOf("/"));
            if (lastSection.contains(PATH_SOURCE) && bundle != null) {
                // A missing title key gives an empty string, so the URL still gains &title= with
                // nothing after it. Uri.encode escapes spaces and non-ASCII characters, so "Annual
                // report" becomes Annual%20report.
                String title = bundle.getString("H5_RICH_TEXT_TITLE", "");
                return url + "&title=" + Uri.encode(title);
            }
            return url;
        }
        return url;
    }
}
