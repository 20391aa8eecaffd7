/*
 * Wraps a TreeNode with its place in the tree: its parent and its list of children. Expansion is
 * an explicit flag if one has been set, and otherwise depends on the node's depth. Level is
 * counted by walking up the parent links, so it is correct only once setParent has been called.
 */
package com.pelvobex.arce.view.treeview;

import java.util.ArrayList;
import java.util.List;

/**
 * 树节点包装类：持有数据、父节点、子节点与展开状态
 */
public class TreeNodeWrapper<T extends TreeNode> {

  private T data;
  private TreeNodeWrapper<T> parent;
  /**
   * Starts empty and is handed out by getChildren, so callers add children to it directly; isLeaf
   * just checks whether it is empty.
   */
  private List<TreeNodeWrapper<T>> children = new ArrayList<>();
  private int defaultExpandLevel;
  /**
   * null means setExpanded has never been called, so the default expand level decides.
   */
  private Boolean expanded;

  /**
   * @param defaultExpandLevel 低于此层级的节点默认展开，-1 表示全部折叠
   */
  public TreeNodeWrapper(T data, int defaultExpandLevel) {
    this.data = data;
    this.defaultExpandLevel = defaultExpandLevel;
  }

  public T getData() {
    return data;
  }

  public String getPId() {
    return data.getPId();
  }

  public List<TreeNodeWrapper<T>> getChildren() {
    return children;
  }

  public void setParent(TreeNodeWrapper<T> parent) {
    this.parent = parent;
  }

  public boolean isLeaf() {
    return children.isEmpty();
  }

  public boolean isExpanded() {
    // With defaultExpandLevel 2, nodes at levels 0 and 1 start expanded and level 2 starts
    // collapsed. With -1 no level is below it, so every node starts collapsed.
    return expanded != null ? expanded : getLevel() < defaultExpandLevel;
  }

  public void setExpanded(boolean expanded) {
    this.expanded = expanded;
  }

  /**
   * 根节点为 0，逐级加一
   */
  public int getLevel() {
    // Computed on every call by walking up the parents: a root's grandchild goes 0 to 1 to 2, so
    // the cost grows with depth.
    return parent == null ? 0 : parent.getLevel() + 1;
  }
}
