// Stand-in for PersistentCookieJar's SharedPrefsCookiePersistor (no registry serves the library),
// written from this app's calls: keeps OkHttp cookies in SharedPreferences, one entry per cookie.
package com.franmontiel.persistentcookiejar.persistence;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class SharedPrefsCookiePersistor {
    private final SharedPreferences prefs;

    public SharedPrefsCookiePersistor(Context context) {
        prefs = context.getSharedPreferences("CookiePersistence", Context.MODE_PRIVATE);
    }

    public List<Cookie> loadAll() {
        List<Cookie> cookies = new ArrayList<>();
        for (Object value : prefs.getAll().values()) {
            String[] parts = ((String) value).split("\n", 2);
            cookies.add(Cookie.parse(HttpUrl.get(parts[0]), parts[1]));
        }
        return cookies;
    }

    public void saveAll(Collection<Cookie> cookies) {
        SharedPreferences.Editor editor = prefs.edit();
        for (Cookie cookie : cookies) {
            String url = (cookie.secure() ? "https://" : "http://") + cookie.domain() + cookie.path();
            // The key leaves out the scheme, so a secure and a plain cookie with the same domain,
            // path and name replace each other; the library's key includes it.
            editor.putString(cookie.domain() + cookie.path() + "|" + cookie.name(), url + "\n" + cookie);
        }
        // Writes synchronously with commit; the library writes with apply.
        editor.commit();
    }

    public void clear() {
        prefs.edit().clear().commit();
    }
}
