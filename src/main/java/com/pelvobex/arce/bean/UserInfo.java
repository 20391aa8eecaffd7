/*
 * Login result holding the access token and a nested User with name, ids, organization detail, job
 * and username.
 */
package com.pelvobex.arce.bean;

import java.io.Serializable;

/**
 * 用户信息
 */
public class UserInfo implements Serializable {

    public String access_token;
    public User userDTO;

    public static class User implements Serializable {

        public String name;
        public String id;
        public String orgDetail;
        public String organizationId;
        public String job;
        public String username;
    }
}
