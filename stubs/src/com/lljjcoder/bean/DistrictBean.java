// Stand-in for the city picker library's district entry (AddressActivity reads getName()).
package com.lljjcoder.bean;

public class DistrictBean {
    private String name;

    public String getName() {
        return name;
    }
}
