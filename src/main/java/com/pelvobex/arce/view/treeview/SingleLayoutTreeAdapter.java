/*
 * Shows a tree as a flat list of TreeNodeWrapper rows, indenting each row by its level. Clicking a
 * non-leaf row expands or collapses it by inserting or removing its visible descendants directly
 * below it in the adapter's data. The click listener is told afterwards. Clicking a leaf only
 * tells the listener.
 */
package com.pelvobex.arce.view.treeview;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelvobex.core.util.DeviceUtils;

import java.util.List;

/**
 * 单一布局的树型 Adapter
 */
public class SingleLayoutTreeAdapter<T extends TreeNode>
    extends BaseQuickAdapter<TreeNodeWrapper<T>, BaseViewHolder> {

  private TreeItemClickListener clickListener;

  /**
   * 单布局的树型Adapter
   *
   * @param layoutResId 布局id
   * @param data        包装好的TreeNode集合
   */
  public SingleLayoutTreeAdapter(int layoutResId, @Nullable List<TreeNodeWrapper<T>> data) {
    super(layoutResId, data);
    setOnItemClickListener(new OnItemClickListener() {
      @Override public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // getData() is the list the adapter displays, and expand or collapse edits it in place. It
        // must be mutable.
        TreeNodeWrapper<T> item = getData().get(position);
        if (!item.isLeaf()) {
          // flatten returns every currently visible descendant, so expanding restores subtrees
          // that were left expanded and collapsing removes all of them.
          List<TreeNodeWrapper<T>> children = TreeHelper.flatten(item);
          if (item.isExpanded()) {
            // collapse
            getData().removeAll(children);
            item.setExpanded(false);
            // Removed rows start right after the clicked row: a node at position 3 with 2 visible
            // descendants removes positions 4 and 5.
            notifyItemRangeRemoved(position + 1, children.size());
          } else {
            // expand
            getData().addAll(position + 1, children);
            item.setExpanded(true);
            notifyItemRangeInserted(position + 1, children.size());
          }
          if (clickListener != null) {
            clickListener.onNodeClick(view, item, position);
          }
        } else {
          if (clickListener != null) {
            clickListener.onLeafClick(view, item, position);
          }
        }
      }
    });
  }

  @Override
  protected void convert(BaseViewHolder helper, TreeNodeWrapper<T> item) {
    int level = item.getLevel();
    ViewGroup.MarginLayoutParams layoutParams =
        (ViewGroup.MarginLayoutParams) helper.itemView.getLayoutParams();
    // Indent is 10 dp per level, so a level-2 row gets a 20 dp left margin; the params are changed
    // in place on the row's view.
    layoutParams.leftMargin = getIndent() * level;
  }

  protected int getIndent() {
    return DeviceUtils.dp2px(mContext, 10.0F);
  }

  public void setClickListener(TreeItemClickListener clickListener) {
    this.clickListener = clickListener;
  }

  /**
   * 树型组件点击回调
   *
   * @param <T> 树节点类
   */
  public interface TreeItemClickListener<T extends TreeNode> {
    void onNodeClick(View view, TreeNodeWrapper<T> data, int position);

    void onLeafClick(View view, TreeNodeWrapper<T> data, int position);
  }
}
