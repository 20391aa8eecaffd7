/*
 * Request object carrying the two query fields orgId and key.
 */
package com.pelvobex.arce.bean;

import java.io.Serializable;

public class OrganizationRequestBean implements Serializable{

    public String orgId;
    public String key;
}
