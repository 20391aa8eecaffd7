/*
 * Provides a RecyclerView that, when its height is wrap_content (AT_MOST), measures tall enough to
 * hold its items. It comes with layout managers that report no scrolling in either direction and
 * with two item decorations for spacing. Nested scrolling is turned off in the constructor. The
 * non-scrolling managers are installed through the setLayoutManagerWrapper overloads. Both
 * decorations read each child's adapter position to decide which edges get spacing.
 */
package com.pelvobex.core.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * 可以根据Item的个数，自动扩大高度（只限于高度为AT_MOST时，即wrap_content）
 */
public class FixedHeightRecyclerView extends RecyclerView {
    public FixedHeightRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public FixedHeightRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FixedHeightRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        disableNestedScrolling();
    }

    /**
     * 不允许嵌套滚动
     */
    private void disableNestedScrolling() {
        setNestedScrollingEnabled(false);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // An AT_MOST height has its bound replaced by 536870911 (Integer.MAX_VALUE >> 2), so the
        // layout manager lays out items past the parent's height instead of stopping at it.
        // EXACTLY and UNSPECIFIED specs pass through unchanged.
        if(MeasureSpec.getMode(heightSpec)==MeasureSpec.AT_MOST){
            //如果高度为AT_MOST，将高度设置为MeasureSpec.AT_MOST所能表示的最大值
            heightSpec = MeasureSpec.makeMeasureSpec(536870911, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthSpec,heightSpec);
    }

    /**
     * 已废弃，改用setLayoutManagerWrapper
     */
    @Override
    @Deprecated
    public void setLayoutManager(@Nullable RecyclerView.LayoutManager layout) {
        // This still delegates, so any LayoutManager is accepted here. Only the
        // setLayoutManagerWrapper overloads limit the type to the non-scrolling wrappers.
        super.setLayoutManager(layout);
    }

    //重载方法来保证FixedHeightRecyclerView集合限制
    public void setLayoutManagerWrapper(LinearLayoutManagerWrapper layout){
        super.setLayoutManager(layout);
    }

    //重载方法来保证FixedHeightRecyclerView集合限制
    public void setLayoutManagerWrapper(GridLayoutManagerWrapper layout){
        super.setLayoutManager(layout);
    }

    //重载方法来保证FixedHeightRecyclerView集合限制
    public void setLayoutManagerWrapper(StaggeredGridLayoutManagerWrapper layout){
        super.setLayoutManager(layout);
    }

    /**
     *  禁止LayoutManager滚动属性的LinearLayoutManager
     */
    public static class LinearLayoutManagerWrapper extends LinearLayoutManager {


        public LinearLayoutManagerWrapper(Context context) {
            super(context);
        }

        public LinearLayoutManagerWrapper(Context context,  int orientation, boolean reverseLayout){
            super(context, orientation, reverseLayout);
        }

        public LinearLayoutManagerWrapper(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

        /**
         * Both checks return false, so drag gestures never scroll this manager's RecyclerView
         * horizontally or vertically.
         */
        @Override
        public boolean canScrollHorizontally() {
            return false;
        }

        @Override
        public boolean canScrollVertically() {
            return false;
        }
    }


    /**
     *  禁止LayoutManager滚动属性的GridLayoutManager
     */
    public static class GridLayoutManagerWrapper extends GridLayoutManager {

        public GridLayoutManagerWrapper(Context context, int spanCount) {
            super(context, spanCount);
        }

        public GridLayoutManagerWrapper(Context context, int spanCount, int orientation, boolean reverseLayout) {
            super(context, spanCount, orientation, reverseLayout);
        }


        public GridLayoutManagerWrapper(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

        @Override
        public boolean canScrollHorizontally() {
            return false;
        }

        @Override
        public boolean canScrollVertically() {
            return false;
        }
    }

    /**
     *  禁止LayoutManager滚动属性的StaggeredGridLayoutManager，方向固定为竖直
     */
    public static class StaggeredGridLayoutManagerWrapper extends StaggeredGridLayoutManager {

        /**
         * The orientation parameter is not used: super always receives VERTICAL, so passing
         * HORIZONTAL still gives a vertical layout.
         */
        public StaggeredGridLayoutManagerWrapper(int spanCount, int orientation) {
            super(spanCount, StaggeredGridLayoutManager.VERTICAL);
        }

        public StaggeredGridLayoutManagerWrapper(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

        @Override
        public boolean canScrollHorizontally() {
            return false;
        }

        @Override
        public boolean canScrollVertically() {
            return false;
        }
    }

    //线性控件的间隔控制
    public static class LinearSpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int spacing;     //项目的间隔

        public LinearSpaceItemDecoration(int spacing){
            this.spacing=spacing;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // The cast has no type check, so this decoration needs a LinearLayoutManager or a
            // subclass such as GridLayoutManager.
            LinearLayoutManager layoutManager=(LinearLayoutManager)parent.getLayoutManager();      //项目的布局方向
            // For a view being removed, the adapter position can be NO_POSITION (-1). The position
            // > 0 test then adds no offset.
            int position=parent.getChildAdapterPosition(view);                    //项目的位置索引

            // Example: in a vertical list with spacing 8, item 0 gets no offset and items 1, 2 and
            // on each get 8 above them. Gaps appear only between items, never before the first or
            // after the last.
            if(position>0) {                //第二个项目往后，每个项目在前面加一个空白
                if(layoutManager.getOrientation() == LinearLayoutManager.VERTICAL) outRect.top = this.spacing;
                else outRect.left = this.spacing;
            }
        }
    }

    //表格控件的间隔控制
    public static class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int spanCount;                          //Grid列的数目
        private int spacing;                            //最小间隔
        private int topSpacing;                         //除第一行外，Item上面的额外高度

        public GridSpaceItemDecoration(int spanCount, int spacing, int topSpacing){
            this.spanCount=spanCount;
            this.spacing=spacing;
            this.topSpacing=topSpacing;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // The column comes from the position alone. It matches the grid only when every item
            // takes exactly one span.
            int position=parent.getChildAdapterPosition(view);                    //项目的位置索引

            //每一行的固定左右间隔为 this.spacing，每一列的宽度相等
            int column = position % spanCount;                              //列索引
            // Example: with spanCount 3 and spacing 12, averageWidth is 24/3 = 8. Column 0 gets
            // left 0 and right 8, column 1 gets left 4 and right 4, and column 2 gets left 8 and
            // right 0. Each gap between neighbours is 8+4 = 12, and every item gives up 8 in
            // width, so all columns stay equal.
            int averageWidth= this.spacing*(spanCount-1)/spanCount;         //每个Item分摊的左右间隔之和
            outRect.left = column * (this.spacing - averageWidth);
            outRect.right = averageWidth - outRect.left;

            //第二行以后，每个元素的上面留出额外高度
            if (position >= spanCount) outRect.top = this.topSpacing;
        }

    }
}
