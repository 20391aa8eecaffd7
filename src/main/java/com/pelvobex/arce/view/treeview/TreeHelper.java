/*
 * Links TreeNode items to their parents by id and turns a subtree into the flat list of rows
 * visible below a node.
 */
package com.pelvobex.arce.view.treeview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TreeHelper {

  /**
   * 将节点集合构建为树形结构
   *
   * @param treeNodes 节点列表
   * @param <T>       树节点类
   * @return 可用的树
   */
  public static <T extends TreeNode> List<TreeNodeWrapper<T>> buildTree(List<T> treeNodes, int defaultExpandLevel) {
    List<TreeNodeWrapper<T>> trees = new ArrayList<>();
    TreeNodeWrapper<T> treeNode;
    Map<String, TreeNodeWrapper<T>> treeNodeMap = new HashMap<>();
    // 初始化节点并用 idMap 存起来
    for (T item : treeNodes) {
      treeNode = new TreeNodeWrapper<>(item, defaultExpandLevel);
      trees.add(treeNode);
      // With duplicate ids the later node takes the map entry, so children attach only to that
      // node.
      treeNodeMap.put(item.getId(), treeNode);
    }
    // 分析节点关系
    for (Iterator<TreeNodeWrapper<T>> iterator = trees.iterator(); iterator.hasNext(); ) {
      treeNode = iterator.next();
      TreeNodeWrapper<T> parent = treeNodeMap.get(treeNode.getPId());
      if (parent != null) {
        parent.getChildren().add(treeNode);
        treeNode.setParent(parent);
        iterator.remove();
      }
    }
    return trees;
  }

  /**
   * 将节点集合构建为树形结构
   *
   * @param treeNodes 节点列表
   * @param <T>       树节点类
   * @return 可用的树
   */
  public static <T extends TreeNode> List<TreeNodeWrapper<T>> buildTree(List<T> treeNodes) {
    return buildTree(treeNodes, -1);
  }

  /**
   * 将一棵树形结构扁平化
   *
   * @param root 树根
   * @param <T>  树节点类
   * @return 这棵树的所有后代节点
   */
  public static <T extends TreeNode> List<TreeNodeWrapper<T>> flatten(TreeNodeWrapper<T> root) {
    List<TreeNodeWrapper<T>> flattened = new ArrayList<>();
    flattenInto(flattened, root);
    return flattened;
  }

  private static <T extends TreeNode> void flattenInto(List<TreeNodeWrapper<T>> flattened, TreeNodeWrapper<T> tree) {
    // Pre-order walk that descends only into expanded non-leaf children; the root itself is not in
    // the result.
    for (TreeNodeWrapper<T> child : tree.getChildren()) {
      flattened.add(child);
      if (child.isExpanded() && !child.isLeaf()) {
        flattenInto(flattened, child);
      }
    }
  }

}
