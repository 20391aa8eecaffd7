/*
 * Request object with target area ids, a title, content and a publish time for a new posting.
 */
package com.pelvobex.arce.bean;

import java.io.Serializable;
import java.util.List;

public class PublishRequestInfo implements Serializable {

    public List<String> publishAreaIds;
    public String title;
    public String content;
    public String publishTime;

}
