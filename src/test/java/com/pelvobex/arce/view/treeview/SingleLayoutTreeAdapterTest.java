/*
 * Checks that a tree adapter built with no data, and given a tree only afterwards, still expands a
 * node when its row is tapped.
 */
package com.pelvobex.arce.view.treeview;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvobex.arce.R;
import com.pelvobex.arce.bean.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SingleLayoutTreeAdapterTest {

    /**
     * The id doubles as the display name, and parentId links a node to its parent.
     */
    private static File file(String id, String parentId) {
        File file = new File();
        file.id = id;
        file.parentId = parentId;
        file.name = id;
        return file;
    }

    @Test
    public void aTreeGivenAfterTheAdapterWasBuiltExpandsOnATap() {
        SingleLayoutTreeAdapter<File> adapter = new SingleLayoutTreeAdapter<>(R.layout.view_tree_level_0, null);
        // Node 2 is a child of node 1, and no node has id 0, so 1 is the only root and the only
        // visible row before expanding.
        adapter.setNewData(TreeHelper.buildTree(Arrays.asList(file("1", "0"), file("2", "1"))));
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(list.getContext()));
        list.setAdapter(adapter);
        // Measuring and laying out gives row 0 a view holder to click.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Two rows after the tap: the root, and its child at position 1.
        assertEquals(2, adapter.getItemCount());
        assertEquals("2", adapter.getItem(1).getData().getId());
    }
}
