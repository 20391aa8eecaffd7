/*
 * Contact card data: name, department, job, mobile number, email, id and portrait image URL.
 */
package com.pelvobex.arce.bean;

public class VisitingCardInfo {

    public String name;
    public String department;
    public String job;
    public String mobile;
    public String email;
    public String id;
    public String portraitUrl;
}
