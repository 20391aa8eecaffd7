/*
 * Request object carrying a user id with the old and new passwords.
 */
package com.pelvobex.arce.bean;

import java.io.Serializable;

public class UpdatePwdDTO implements Serializable{

    public String id;
    public String newPwd;
    public String oldPwd;
}
