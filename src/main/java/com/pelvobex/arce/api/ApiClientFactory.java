/*
 * Builds and caches the Retrofit service that the request wrappers use, on one OkHttp client with
 * fixed timeouts, a cookie jar backed by the app's cookie persistor, an interceptor that adds auth
 * and device headers to every request, and a per-path read-timeout override. When AppConfig
 * enables SSL pinning, the client trusts only the bundled certificate assets and only the listed
 * host names. provideApiRequests and provideOrganizationRepository share the single cached
 * service, while renewApiRequests rebuilds it so that later callers get the new client.
 */
package com.pelvobex.arce.api;

import android.content.Context;

import com.pelvobex.arce.ArceApplication;
import com.pelvobex.arce.R;
import com.pelvobex.arce.AppConfig;
import com.pelvobex.arce.api2.ApiRequests;
import com.pelvobex.core.CoreApplication;
import com.pelvobex.core.util.DeviceUtils;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * 网络访问工厂类
 */
public class ApiClientFactory {
    /**
     * Filled lazily by getOrCreateService and overwritten by recreateService; every wrapper built
     * afterwards wraps whichever instance is stored here.
     */
    private static ArceService apiService;

    private static ArceService getOrCreateService(CoreApplication application){
        if(apiService == null){
            apiService = createService(application);
        }
        return apiService;
    }

    /**
     * Interceptors run in the order they are added, so the common headers are attached before the
     * timeout check sees the request.
     */
    private static OkHttpClient buildHttpClient(final CoreApplication application) {
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        // All three timeouts use the 15000 ms constant, so connect, read and write each allow 15
        // seconds.
        httpClientBuilder.connectTimeout(timeoutMillis, TimeUnit.MILLISECONDS);
        httpClientBuilder.readTimeout(timeoutMillis, TimeUnit.MILLISECONDS);
        httpClientBuilder.writeTimeout(timeoutMillis, TimeUnit.MILLISECONDS);
        httpClientBuilder.retryOnConnectionFailure(true);
        // Cookies are not keyed by URL: the cookies of every response go to the application's
        // cookie persistor, and every request gets all stored cookies back, whatever its host. The
        // cast needs the passed application to be an ArceApplication, or a ClassCastException is
        // thrown when a request runs.
        httpClientBuilder.cookieJar(new CookieJar() {
            @Override
            public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                ((ArceApplication) application).getAppComponent().getCookiePersistor().saveAll(cookies);
            }

            @Override
            public List<Cookie> loadForRequest(HttpUrl url) {
                return ((ArceApplication) application).getAppComponent().getCookiePersistor().loadAll();
            }
        });
        httpClientBuilder.addInterceptor(chain -> {
            Request.Builder newBuilder = chain.request().newBuilder();
            // Headers are rebuilt for each request, so a token changed in the user session applies
            // to the next call without rebuilding the client. Null keys or values are skipped
            // because OkHttp's addHeader rejects null.
            Map<String, String> commonHeaders = buildCommonHeaders(application);
            for (String key : commonHeaders.keySet()) {
                String value = commonHeaders.get(key);
                if (key != null && value != null) {
                    newBuilder.addHeader(key, value);
                }
            }
            return chain.proceed(newBuilder.build());
        });
        // 配置列表中的接口使用更长的超时时间
        httpClientBuilder.addInterceptor(chain -> {
            Request request = chain.request();
            String apiPath = chain.request().url().uri().getPath();
            // The list is read from resources on every request and matched against the exact URL
            // path. The query string and host play no part, so an entry must match the full path
            // with its leading slash. For example, a listed path gets a 70 second read timeout
            // instead of the 15 second default.
            List<String> httpTimeoutUrlList = Arrays.asList(application.getResources().getStringArray(R.array.http_timeout_url_list));
            if (httpTimeoutUrlList.contains(apiPath)) {
                return chain.withReadTimeout(70, TimeUnit.SECONDS).proceed(request);
            } else {
                return chain.proceed(request);
            }
        });
        // createSslSocketFactory sets certificateTrustManager as a side effect, so it must run
        // before the null check. If no trust manager was produced, the default socket factory
        // stays in place, but the hostname verifier is still installed.
        if (AppConfig.SSL_PINNING_ENABLED) {
            SSLSocketFactory sslSocketFactory = createSslSocketFactory(application, certificateAssets);
            if (certificateTrustManager != null) {
                httpClientBuilder.sslSocketFactory(sslSocketFactory, certificateTrustManager);
            }
            httpClientBuilder.hostnameVerifier(createHostnameVerifier());
        }

        return httpClientBuilder.build();
    }

    /**
     * Each call returns a new ApiRequests wrapper around the same cached service.
     */
    public static ApiRequests provideApiRequests(CoreApplication application) {
        return new ApiRequests(getOrCreateService(application));
    }

    public static OrganizationRepository provideOrganizationRepository(CoreApplication application) {
        return new OrganizationRepository(application,getOrCreateService(application));
    }

    /**
     * The token is read from the current user session each time. The device id gets an "app-"
     * prefix, so a device id abc is sent as app-abc.
     */
    private static Map<String, String> buildCommonHeaders(CoreApplication application) {
        HashMap<String, String> map = new HashMap<>();
        map.put("Authorization", "Bearer " + ((ArceApplication) application).getAppComponent().getUserSession().getAccessToken());
        map.put("powerId", "");

        String deviceId = DeviceUtils.getDeviceId(application);
        map.put("deviceId", "app-" + deviceId);

        return map;
    }


    /**
     * Retrofit resolves the endpoint paths in ArceService against AppConfig.BASE_URL. The RxJava2
     * adapter lets methods return Observables, and Gson converts JSON bodies to and from the bean
     * classes.
     */
    private static ArceService createService(CoreApplication application) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(buildHttpClient(application))
                .build();
        return retrofit.create(ArceService.class);
    }

    /**
     * 重新创建接口服务
     */
    private static ArceService recreateService(CoreApplication application){
        // Overwrites the cache, so later getOrCreateService calls also use the new client;
        // wrappers created earlier keep the old service.
        apiService = createService(application);
        return apiService;
    }


    public static ApiRequests renewApiRequests(CoreApplication application) {
        return new ApiRequests(recreateService(application));
    }
    private static final int timeoutMillis = 15000;
    /**
     * 基础网址
     */
    private static final String baseUrl = AppConfig.BASE_URL;

    /**
     * Asset file names loaded into the pinning key store. Each certificate is stored under its
     * array index as its alias.
     */
    public static String[] certificateAssets = {"server.example.crt"};
    /**
     * Host names that createHostnameVerifier accepts. Each is compared, ignoring case, against the
     * whole host name, so subdomains do not match.
     */
    public static String[] trustedHosts = {"server.example"};

    /**
     * 由证书资源生成的信任管理器
     */
    private static X509TrustManager certificateTrustManager;

    public static class TrustAllManager implements X509TrustManager {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType)
                throws CertificateException {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType)
                throws CertificateException {
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }

    /**
     * Loads each named asset as an X.509 certificate into an in-memory key store and builds a TLS
     * context whose trust managers accept only chains that lead to those certificates. It also
     * records the first X509 trust manager in certificateTrustManager, because OkHttp needs it
     * alongside the socket factory.
     */
    protected static SSLSocketFactory createSslSocketFactory(Context context, String[] caAssets) {
        if (context == null) {
            throw new NullPointerException("context == null");
        }

        SSLContext sslContext = null;
        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null input creates an empty store, so only the assets added below are
            // in it.
            keyStore.load(null, null);

            for (int i = 0; i < caAssets.length; i++) {
                InputStream inputStream = context.getAssets().open(caAssets[i]);
                keyStore.setCertificateEntry(String.valueOf(i),
                        certificateFactory.generateCertificate(inputStream));
                if (inputStream != null) {
                    inputStream.close();
                }
            }
            sslContext = SSLContext.getInstance("TLS");
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(
                    TrustManagerFactory.getDefaultAlgorithm());
            // The trust manager factory is initialised from the custom key store alone, so the
            // system CAs are not part of the trust set.
            trustManagerFactory.init(keyStore);

            sslContext.init(null, trustManagerFactory.getTrustManagers(), new SecureRandom());

            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            if (trustManagers.length > 0 && trustManagers[0] instanceof X509TrustManager) {
                certificateTrustManager = (X509TrustManager) trustManagers[0];
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return sslContext.getSocketFactory();
    }

    /**
     * The returned verifier ignores the session and accepts a host only if it equals one of
     * trustedHosts, ignoring case. With pinning enabled, a request to any other host fails the
     * handshake, the base URL host included if it is not listed.
     */
    public static HostnameVerifier createHostnameVerifier() {
        return new HostnameVerifier() {
            @Override
            public boolean verify(String host, SSLSession session) {
                boolean isHostTrusted = false;
                for (String trustedHost : trustedHosts) {
                    if (trustedHost.equalsIgnoreCase(host)) {
                        isHostTrusted = true;
                    }
                }
                return isHostTrusted;
            }
        };
    }
}
