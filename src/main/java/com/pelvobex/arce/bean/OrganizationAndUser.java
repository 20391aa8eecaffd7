/*
 * Flat record holding the fields of both an organization and a user, so one type can describe
 * either; OrganizationMultipleItem wraps it with a tag saying which. Fields typed Object take
 * whatever JSON shape arrives: under Gson that is null, a string, a number, a list or a map.
 * children nests OrganizationInfo.Organization rather than this type.
 */
package com.pelvobex.arce.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class OrganizationAndUser implements Serializable {

    public String organizationId;
    public String organizationName;
    public Object loginTime;
    public Object lastLoginTime;
    public Object lastPwdChange;
    public String createTime;
    public String updateTime;
    public int status;
    public Object roles;
    public Object roleList;
    public String address;
    public int sort;
    public String userName;
    public String userType;

    public String linkman;
    public String mobile;
    public String deptNo;
    public int type;
    public String description;
    public String parentId;
    @SerializedName("id")
    public String id;
    public String name;

    public boolean isFirstUserData;
    public boolean isLastUserData;
    public boolean isLastOrgData;

    public List<OrganizationInfo.Organization> children;

    public String namePy;
    public int gender;
    public String job;
    public String password;
    public String idCard;
    public String mailbox;

}
