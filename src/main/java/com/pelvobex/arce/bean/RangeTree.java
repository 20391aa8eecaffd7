/*
 * Serializable tree node whose id, name and parentId are exposed through TreeNode; children nest
 * the same type to any depth.
 */
package com.pelvobex.arce.bean;

import com.pelvobex.arce.view.treeview.TreeNode;

import java.io.Serializable;
import java.util.List;

public class RangeTree implements Serializable, TreeNode {

    public Object address;
    public String createTime;
    public String updateTime;
    public Object sort;
    public Object linkman;
    public String mobile;
    public String deptNo;
    public Object description;
    public String parentId;
    public String id;
    public String name;

    public List<RangeTree> children;

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * Returns parentId, which links a node to its parent by id; a root's value is whatever the
     * data holds.
     */
    @Override
    public String getPId() {
        return parentId;
    }
}
