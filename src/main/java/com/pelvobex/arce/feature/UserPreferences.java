/*
 * Persists the token, user profile, pushed notices, organization titles and the agreement flag in
 * one private SharedPreferences file, with lists and objects stored as Gson JSON strings. Readers
 * decode the stored string on every call. The list savers ignore null or empty input, so removing
 * data goes through the clear methods. saveUserInfo uses apply, which writes in the background,
 * while the other writes use commit, which writes synchronously. removeNoticesByAuthor reads,
 * filters and rewrites the notice list, and clears the key when nothing is left.
 */
package com.pelvobex.arce.feature;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.pelvobex.arce.ArceApplication;
import com.pelvobex.arce.bean.NoticeInfo;
import com.pelvobex.arce.bean.UserInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 配置类
 */

public class UserPreferences {

    private static final String PREFS_NAME = "common_pref";
    private static final String TOKEN_KEY = "token";
    private static final String COOKIES_KEY = "cookies";
    private static final String USER_INFO_KEY = "user_info";
    private static final String NOTICE_INFO_KEY = "notice_info";
    private static final String NOTICE_UNREAD_COUNT_KEY = "notice_unread_count";
    private static final String ORGANIZATION_TITLE_KEY = "organization_header_view_title";
    private static final String AGREEMENT_SHOWN_KEY = "is_showed_agreement";


    private SharedPreferences prefs;
    private ArceApplication app;

    public UserPreferences(ArceApplication application) {
        this.app = application;
        this.prefs = application.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 用户信息
     */
    public void saveUserInfo(UserInfo userInfo) {
        if (userInfo != null) {
            Gson gson = new Gson();
            String jsonInfo = gson.toJson(userInfo);
            prefs.edit().putString(USER_INFO_KEY, jsonInfo).apply();
        }else{
            // A null user is stored as an empty string; getUserInfo then gets null back from Gson
            // for it.
            prefs.edit().putString(USER_INFO_KEY,"").apply();
        }

    }

    public void saveOrganizationTitles(List<String> organizationTitleList) {
        // A null or empty list leaves the stored titles unchanged.
        if (organizationTitleList != null && organizationTitleList.size() > 0) {
            Gson gson = new Gson();
            String jsonInfo = gson.toJson(organizationTitleList);
            prefs.edit().putString(ORGANIZATION_TITLE_KEY, jsonInfo).commit();
        }
    }

    public void clearUserInfo() {
        // Writing null through the editor removes the key.
        prefs.edit().putString(USER_INFO_KEY, null).commit();
    }

    /**
     * 隐私政策是否显示过
     */
    public boolean isAgreementShown() {
        return prefs.getBoolean(AGREEMENT_SHOWN_KEY, false);
    }

    /**
     * 获取本地存贮的推送的消息
     */
    public List<NoticeInfo.Notice> getNotices() {
        List<NoticeInfo.Notice> list = new ArrayList<>();
        String jsonStr = prefs.getString(NOTICE_INFO_KEY,null);
        // A missing key gives a new empty, modifiable list instead of null.
        if(jsonStr == null){
            return list;
        }

        Gson gson = new Gson();
        Type type = new TypeToken<List<NoticeInfo.Notice>>() {
        }.getType();

        list = gson.fromJson(jsonStr, type);
        return list;
    }

    public List<String> getOrganizationTitles() {
        List<String> list = new ArrayList<>();
        String jsonStr = prefs.getString(ORGANIZATION_TITLE_KEY,null);
        // Only a missing key takes this branch; the empty string written by
        // clearOrganizationTitles goes on to Gson, which returns null for it.
        if(jsonStr == null){
            return list;
        }

        Gson gson = new Gson();
        Type type = new TypeToken<List<String>>() {
        }.getType();

        list = gson.fromJson(jsonStr, type);
        return list;
    }
    public String getToken(){
        return prefs.getString(TOKEN_KEY,"");
    }
    public UserInfo getUserInfo(){
        String json = prefs.getString(USER_INFO_KEY,"");
        Gson gson = new Gson();
        // Decodes the stored JSON; an absent or empty value yields null.
        UserInfo userInfo = gson.fromJson(json,UserInfo.class);
        return userInfo;
    }

    public void saveNotices(List<NoticeInfo.Notice> notices) {
        // Null or empty input is ignored, so saving an empty list does not clear stored notices.
        if (notices != null && notices.size() > 0) {
            Gson gson = new Gson();
            String jsonInfo = gson.toJson(notices);
            prefs.edit().putString(NOTICE_INFO_KEY, jsonInfo).commit();
        }

    }

    public void clearOrganizationTitles() {
        prefs.edit().putString(ORGANIZATION_TITLE_KEY, "").commit();
    }

    public void saveToken(String token) {
        prefs.edit().putString(TOKEN_KEY,token).commit();
    }

    /**
     * 删除指定作者的本地消息，删空时清除缓存
     */
    public void removeNoticesByAuthor(String authorName) {
        List<NoticeInfo.Notice> notices = getNotices();
        if (notices != null && notices.size() > 0) {
            Iterator<NoticeInfo.Notice> iterator = notices.iterator();

            while (iterator.hasNext()) {
                NoticeInfo.Notice notice = iterator.next();
                // Called on authorName, so authorName must be non-null; notices with a null author are
                // kept.
                if (authorName.equals(notice.authorName)) {
                    iterator.remove();
                }
            }
            // When every notice is removed, the key is cleared instead of saved, because
            // saveNotices would ignore the empty list and keep the old data.
            if (notices.size() == 0) {
                clearNotices();
            }else{
                saveNotices(notices);
            }
        }
    }

    public void clearNotices() {
        prefs.edit().putString(NOTICE_INFO_KEY,null).commit();
    }

    public void setAgreementShown(boolean isShown) {
        prefs.edit().putBoolean(AGREEMENT_SHOWN_KEY,isShown).commit();
    }
}
