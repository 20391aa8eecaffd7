/*
 * buildTree places a node under the node whose getId equals its getPId.
 */
package com.pelvobex.arce.view.treeview;

/**
 * 树节点类的抽象接口
 */
public interface TreeNode {

  String getId();

  String getPId();

  String getName();

}
