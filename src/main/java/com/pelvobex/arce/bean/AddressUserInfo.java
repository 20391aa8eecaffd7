/*
 * Serializable contact entry for a person, with id, display name, job and user type. Gson fills
 * namePy from the JSON key py.
 */
package com.pelvobex.arce.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AddressUserInfo implements Serializable {

    public String id;
    public String name;

    @SerializedName("py")
    public String namePy;

    public String job;

    public String userType;

    /**
     * Lists all five fields, each in quotes, with null fields printed as null.
     */
    @Override
    public String toString() {
        return "AddressUserInfo{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", namePy='" + namePy + '\'' +
                ", job='" + job + '\'' +
                ", userType='" + userType + '\'' +
                '}';
    }
}
