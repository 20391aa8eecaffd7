/*
 * Address-book data holding a list of organizations and a list of users, plus orgId and key, the
 * same two fields OrganizationRequestBean carries.
 */
package com.pelvobex.arce.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 通讯录数据
 */
public class OrganizationInfo implements Serializable {
    public List<Organization> orgs;
    public List<User> users;
    public String orgId;
    public String key;

    /**
     * Nests recursively through children into a tree of any depth; where the JSON leaves out
     * children, Gson leaves the list null.
     */
    public static class Organization implements Serializable {
        public List<Organization> children;

        public String linkman;
        public String mobile;
        public String deptNo;
        /**
         * A String here, while OrganizationAndUser.type is an int, so moving a value between the
         * two needs a conversion.
         */
        public String type;
        public String description;
        public String parentId;
        public String id;
        public String name;
        public String createTime;
        public String updateTime;
        public String address;
        public int sort;
    }

    /**
     * The same user fields also appear on OrganizationAndUser, except that this type has its own
     * type string.
     */
    public static class User implements Serializable {

        public String organizationId;
        public String organizationName;
        public String createTime;
        public String updateTime;
        public Object lastPwdChange;
        public int status;
        public Object roles;
        public Object roleList;
        public Object loginTime;
        public Object lastLoginTime;
        public int gender;
        public String namePy;
        public String job;
        public String password;
        public String userType;
        public String type;
        public String id;
        public String name;
        public String idCard;
        public String mailbox;
        public String mobile;
        public String userName;


    }
}
