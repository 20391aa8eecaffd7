// Stand-in for the city picker library's province entry (AddressActivity reads getName()); its
// cities come from the picker's data file.
package com.lljjcoder.bean;

import java.util.List;

public class ProvinceBean {
    private String name;
    public List<CityBean> cities;

    public String getName() {
        return name;
    }
}
