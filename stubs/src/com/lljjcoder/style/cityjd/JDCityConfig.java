// Stand-in for the city picker library's configuration, written from this app's calls
// (AddressActivity): built by a Builder, with the levels to show (the picker shows the only
// type the app asks for, province, city and district).
package com.lljjcoder.style.cityjd;

public class JDCityConfig {
    public enum ShowType {
        PRO_CITY_DIS
    }

    /**
     * The type is ignored here; the library keeps it for the picker.
     */
    public void setShowType(ShowType showType) {
    }

    public static class Builder {
        public JDCityConfig build() {
            return new JDCityConfig();
        }
    }
}
