/*
 * Holds a latitude, a longitude and an address text.
 */
package com.pelvobex.arce.bean;

public class LocationInfo {

    public double lat;
    public double lng;
    public String address;
}
