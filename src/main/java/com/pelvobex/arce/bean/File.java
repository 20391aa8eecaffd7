/*
 * Data behind one node of a tree. getId and getPId expose id and parentId, which link a node to
 * its parent, and getName gives its label. checked is a plain field that callers set and read.
 */
package com.pelvobex.arce.bean;

import com.pelvobex.arce.view.treeview.TreeNode;

/**
 * 发布范围树的节点（由 RangeTree 展开而来），checked 为是否选中
 */
public class File implements TreeNode {

    public String id;
    public String parentId;
    public String name;
    public boolean checked;

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getPId() {
        return parentId;
    }

    @Override
    public String getName() {
        return name;
    }
}
