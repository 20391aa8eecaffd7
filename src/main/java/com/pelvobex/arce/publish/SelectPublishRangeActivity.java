/*
 * Lets the user pick a publishing range from an organization tree and posts the chosen ids and
 * names back through EventBus. onCreate first reads the preselected ids from the launch intent
 * into initialIds, then loadRangeTree fetches the full range tree. It keeps only the subtree whose
 * id equals the user's organization id, flattens it in pre-order into File records and checks the
 * ones named in initialIds. It then hands the tree that TreeHelper builds to RangeTreeAdapter. Row
 * checkboxes write straight into File.checked, so allFiles holds the selection state that the
 * clear and save buttons later read.
 */
package com.pelvobex.arce.publish;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseViewHolder;
import com.pelvobex.arce.R;
import com.pelvobex.arce.base.ToolbarActivity;
import com.pelvobex.arce.bean.File;
import com.pelvobex.arce.bean.RangeTree;
import com.pelvobex.arce.event.StringPair;
import com.pelvobex.arce.view.treeview.SingleLayoutTreeAdapter;
import com.pelvobex.arce.view.treeview.TreeHelper;
import com.pelvobex.arce.view.treeview.TreeNodeWrapper;
import com.pelvobex.core.bean.HttpResult;
import com.pelvobex.core.callback.ErrorCallback;
import com.pelvobex.core.callback.ErrorDispatcher;
import com.pelvobex.core.util.DeviceUtils;
import com.pelvobex.core.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SelectPublishRangeActivity extends ToolbarActivity {
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    /**
     * Created only after a successful load; until then clearSelection does not reach it, because
     * allFiles is still null.
     */
    private RangeTreeAdapter adapter;
    private static final String EXTRA_RANGE_IDS = "range_ids";
    /**
     * Null until the load succeeds; after that it is the same list object as flatFiles, because
     * markSelected returns its argument.
     */
    private List<File> allFiles;
    private List<TreeNodeWrapper<File>> treeNodes = new ArrayList<>();
    /**
     * Filled only by saveSelection; onDestroy empties it and drops the reference.
     */
    private StringBuffer selectedIds = new StringBuffer();
    private StringBuffer selectedNames = new StringBuffer();
    /**
     * Accumulator that flattenTrees appends to across its recursive calls; it stays empty when no
     * node matches the user's organization.
     */
    private List<File> flatFiles = new ArrayList<>();
    /**
     * Accumulator that findTreeById appends to across its recursive calls; it is never cleared, so
     * every call adds to earlier results.
     */
    private List<RangeTree> foundTrees = new ArrayList<>();
    /**
     * Empty unless the intent carries ids; when it does, Arrays.asList gives a fixed-size list.
     */
    private List<String> initialIds = new ArrayList<>();

    private void loadRangeTree() {

        // Loading is shown in onStart, and both onSuccess and onFailure hide it.
        app.getApiRequests().getRangeTree(new ErrorCallback<HttpResult<List<RangeTree>>>() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onSuccess(HttpResult<List<RangeTree>> response) {
                // Any exception thrown while building the tree is printed and swallowed, which
                // leaves the list without an adapter.
                try {
                    hideLoading();
                    List<RangeTree> rangeTrees = response.data;
                    if (rangeTrees != null) {
                        String userOrganizationId = app.getAppComponent().getUserSession().getUserInfo().userDTO.organizationId;
                        // Only the subtree rooted at the user's organization node is shown, not
                        // the whole response.
                        List<RangeTree> foundTree = findTreeById(rangeTrees, userOrganizationId);
                        // With no match, flatFiles stays empty, so the tree shows no rows and
                        // nothing can be preselected.
                        if (foundTree.size() > 0) {
                            flatFiles = flattenTrees(foundTree);
                        }
                        allFiles = markSelected(flatFiles);
                        // treeNodes is cleared before the new nodes are added, so rows do not pile
                        // up if this runs again.
                        treeNodes.clear();
                        treeNodes.addAll(TreeHelper.buildTree(allFiles));
                        adapter = new RangeTreeAdapter(treeNodes);
                        mRecyclerView.setLayoutManager(new LinearLayoutManager(SelectPublishRangeActivity.this));
                        mRecyclerView.setAdapter(adapter);
                        adapter.setClickListener(new SingleLayoutTreeAdapter.TreeItemClickListener<File>() {
                            @Override
                            public void onNodeClick(View view, TreeNodeWrapper<File> node, int position) {
                                ImageView ivIcon = view.findViewById(R.id.iv_level_icon);
                                if (node.isExpanded()) {
                                    ivIcon.setImageResource(R.drawable.tree_icon_collapse);
                                } else {
                                    ivIcon.setImageResource(R.drawable.tree_icon_expand);
                                }
                            }

                            @Override
                            public void onLeafClick(View view, TreeNodeWrapper<File> node, int position) {

                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorCode, HttpResult<List<RangeTree>> response, Throwable t) {
                hideLoading();
                // The toast text comes from the failed response.
                ToastUtils.showHttpErrorToast(app, response);
            }

            @CallSuper
            @Override
            public void onError(int errorCode, HttpResult response, Throwable t) {
                ErrorDispatcher.dispatchError(this, errorCode, response, t);
            }
        });
    }

    /**
     * Depth-first search. A node that matches is added to foundTrees and the scan of its level
     * stops; a node that does not match has its children searched first. Example: for [A(children
     * B, C), D] and id C, the search visits A, then B, then C, which is added; the top level then
     * goes on to D. The result is [C].
     */
    private List<RangeTree> findTreeById(List<RangeTree> tree, String id) {

        for (int i = 0; i < tree.size(); i++) {
            RangeTree nodeTree = tree.get(i);
            if (nodeTree.id.equals(id)) {
                foundTrees.add(nodeTree);
                break;
            }
            if (nodeTree.children != null) {
                findTreeById(nodeTree.children, id);
            }
        }
        return foundTrees;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.publish_select_publish_range);
    }

    private void readIntentIds() {
        Intent intent = getIntent();
        if (intent != null) {
            String idsString = intent.getStringExtra(EXTRA_RANGE_IDS);
            if (idsString != null) {
                // String.split treats the common_comma resource text as a regex. With start(), the
                // extra is null and initialIds stays empty.
                initialIds = Arrays.asList(idsString.split(getString(R.string.common_comma)));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_publish_range);
        // Must run before loadRangeTree, because markSelected reads initialIds.
        readIntentIds();
        loadRangeTree();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        selectedIds.delete(0, selectedIds.length());
        selectedIds = null;
    }

    /**
     * Both buttons arrive here through the debounced listeners that the ViewBinding class
     * attaches.
     */
    @OnClick({R.id.tv_area_clear, R.id.tv_area_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_area_save:
                saveSelection();
                break;
            case R.id.tv_area_clear:
                clearSelection(allFiles);
                break;
            default:
                break;
        }
    }

    /**
     * Joins the checked Files in allFiles order, which is tree pre-order. The first name and the
     * first id are added bare; each later one is formatted with the select_range_append_area or
     * select_range_append_id resource. If nothing is checked, or the load never finished, two
     * empty strings are posted. finish() follows the post directly.
     */
    private void saveSelection() {

        List<File> selectedFiles = filterSelected(allFiles);
        for (int i = 0; i < selectedFiles.size(); i++) {
            String selectedName = selectedFiles.get(i).name;
            if (i == 0) { //第一个名称前面不加分隔
                selectedNames.append(selectedName);
            } else {
                selectedNames.append(getString(R.string.select_range_append_area, selectedName));
            }
        }
        for (int i = 0; i < selectedFiles.size(); i++) {
            String selectedId = selectedFiles.get(i).id;
            if (i == 0) { //第一个id前面不加分隔
                selectedIds.append(selectedId);
            } else {
                selectedIds.append(getString(R.string.select_range_append_id, selectedId));
            }
        }
        String selectedIdsString = selectedIds.toString();
        String selectedNamesString = selectedNames.toString();
        EventBus.getDefault().post(new StringPair(selectedIdsString, selectedNamesString));
        finish();
    }

    /**
     * Only the data flags are cleared. notifyDataSetChanged then rebinds each checkbox from
     * checked.
     */
    private void clearSelection(List<File> listFiles) {
        // A null or empty list does nothing, so a clear tapped before the load finishes does not
        // touch the still-null adapter.
        if (listFiles != null && listFiles.size() > 0) {
            for (File f : listFiles) {
                f.checked = false;
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Pre-order walk that copies id, parentId and name into a new File and appends it to the
     * flatFiles field. A parent therefore always comes before its children; for example,
     * A(children B, C(children D)) gives [A, B, C, D].
     */
    private List<File> flattenTrees(List<RangeTree> tree) {
        for (RangeTree rangeTree : tree) {
            File file = new File();
            file.id = rangeTree.id;
            file.parentId = rangeTree.parentId;
            file.name = rangeTree.name;
            flatFiles.add(file);
            if (rangeTree.children != null && rangeTree.children.size() > 0) {
                flattenTrees(rangeTree.children);
            }
        }
        return flatFiles;
    }

    /**
     * Keeps the order of the input; a null or empty input gives an empty list.
     */
    private List<File> filterSelected(List<File> listFiles) {
        List<File> selectedFiles = new ArrayList<>();   //遍历所有文件集合，找出所有被选中的文件
        if (listFiles != null && listFiles.size() > 0) {
            for (File file : listFiles) {
                if (file.checked) {
                    selectedFiles.add(file);
                }
            }
        }
        return selectedFiles;
    }

    /**
     * For each initial id, checks the first File with that id; ids that are not in the tree are
     * ignored. Example: initialIds [5, 9] over File ids 3, 5 and 7 checks only 5. Files that are
     * not listed keep their current flag.
     */
    private List<File> markSelected(List<File> flatFiles) {
        if (initialIds.size() > 0) {
            for (int i = 0; i < initialIds.size(); i++) {
                String initialId = initialIds.get(i);
                for (int j = 0; j < flatFiles.size(); j++) {
                    File file = flatFiles.get(j);
                    if (initialId.equals(file.id)) {
                        file.checked = true;
                        break;
                    }
                }
            }
        }
        return flatFiles;
    }


    /**
     * Uses one row layout for every depth. getIndent returns 30dp converted to pixels, which the
     * base adapter uses for indentation.
     */
    class RangeTreeAdapter extends SingleLayoutTreeAdapter<File> {

        public RangeTreeAdapter(@Nullable List<TreeNodeWrapper<File>> data) {
            super(R.layout.view_tree_level_0, data);
        }

        @Override
        protected int getIndent() {
            return DeviceUtils.dp2px(mContext, 30.0F);
        }

        @Override
        protected void convert(BaseViewHolder helper, TreeNodeWrapper<File> node) {
            super.convert(helper, node);
            File file = node.getData();
            helper.setText(R.id.tv_title, file.getName());
            CheckBox checkBox = helper.getView(R.id.rb_range_select);
            // A recycled row still holds the listener of the File it showed before.
            checkBox.setOnCheckedChangeListener(null);
            // The box is set from the data while no listener is attached, so rebinding does not
            // write a value back into a File.
            if (file.checked) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }

            // From now on, user toggles go into file.checked, which is the flag that
            // filterSelected and clearSelection read.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    checkBox.setChecked(isChecked);
                    file.checked = isChecked;
                }
            });
            //设置图标与展开折叠状态
            if (node.isLeaf()) {
                helper.setImageResource(R.id.iv_level_icon, R.drawable.tree_white_circle);
            } else if (node.isExpanded()) {
                helper.setImageResource(R.id.iv_level_icon, R.drawable.tree_icon_collapse);
            } else {
                helper.setImageResource(R.id.iv_level_icon, R.drawable.tree_icon_expand);
            }
        }
    }

    /**
     * Opens the screen with nothing preselected.
     */
    public static void start(Context context) {
        startWithRangeIds(context, null);
    }

    /**
     * rangeIds is the separator-joined id string that readIntentIds splits, in the same format
     * that saveSelection posts.
     */
    public static void startWithRangeIds(Context context, String rangeIds) {
        Intent intent = new Intent(context, SelectPublishRangeActivity.class);
        intent.putExtra(EXTRA_RANGE_IDS, rangeIds);
        context.startActivity(intent);
    }
}
