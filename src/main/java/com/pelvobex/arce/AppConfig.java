/*
 * Holds fixed build constants: debug flag, application id, version name and code, and the backend
 * URLs that other code reads.
 */
package com.pelvobex.arce;

public final class AppConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.pelvobex.arce";

    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 2;
    public static final String VERSION_NAME = "1.1.0";

    /** The backend: the system property {@code arce.server} (e.g. http://127.0.0.1:11100/), else the address below. */
    public static final String BASE_URL = System.getProperty("arce.server", "http://203.0.113.10:11100/");
    public static final String API_URL = BASE_URL;
    public static final String CHANNEL = "";
    public static final String APP_SECRET = "";
    /**
     * Built from BASE_URL, as API_URL is. BASE_URL is read once when this class initializes, so
     * changing arce.server afterwards moves none of the three.
     */
    public static final String H5_BASE_URL = BASE_URL + "h5#/";

    public static final Boolean SSL_PINNING_ENABLED = false;
}
