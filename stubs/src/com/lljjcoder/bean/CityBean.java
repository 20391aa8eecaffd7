// Stand-in for the city picker library's city entry (AddressActivity reads getName()); its
// districts come from the picker's data file.
package com.lljjcoder.bean;

import java.util.List;

public class CityBean {
    private String name;
    public List<DistrictBean> districts;

    public String getName() {
        return name;
    }
}
