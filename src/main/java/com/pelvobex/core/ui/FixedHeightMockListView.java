/*
 * A vertical LinearLayout that stands in for a list without recycling: every adapter row is a real
 * child, so the view grows to the full height of its content. The children are always in the order
 * head views, data rows, foot views, and the index arithmetic relies on this order. The adapter
 * reports changes through a DataSetObservable. The registered observer rebinds the existing row
 * views when the row count is unchanged and otherwise rebuilds all children. GroupedMockAdapter
 * packs a flat item list into rows with a fixed number of columns.
 */
package com.pelvobex.core.ui;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.LinearLayoutCompat;

import java.util.ArrayList;
import java.util.List;

public class FixedHeightMockListView extends LinearLayout {

    private MockAdapter adapter;
    private DataSetObserver adapterObserver;
    /**
     * The head and foot lists are kept whether or not an adapter is set. They only become children
     * when adapter views are built, or when a view is added while an adapter is present.
     */
    private ArrayList<View> headViews = new ArrayList<>();
    private ArrayList<View> footViews = new ArrayList<>();
    /**
     * When true, every change notification rebuilds all children instead of rebinding the rows in
     * place.
     */
    private boolean forceReloadView = false;

    public FixedHeightMockListView(Context context) {
        this(context, null);
    }

    private void addHeadViews() {
        for (View headView : headViews) {
            if (headView.getLayoutParams() == null) {
                headView.setLayoutParams(getDefaultLayoutParams());
            }
            addView(headView);
        }
    }

    public MockAdapter getAdapter() {
        return adapter;
    }

    /**
     * Takes the children between the heads and the foots. For example, with 2 heads, 5 rows and 1
     * foot there are 8 children, count is 5, and the children at indices 2 through 6 are returned.
     */
    public List<View> getDataViewList() {
        ArrayList<View> viewList = new ArrayList<>();
        int childCount = getChildCount();
        int headViewCount = getHeadViewCount();
        int footViewCount = getFootViewCount();
        int count = childCount - headViewCount - footViewCount;
        for (int i = 0; i < count; i++) {
            viewList.add(getChildAt(i + headViewCount));
        }
        return viewList;
    }

    protected LinearLayout.LayoutParams getDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public int getFootViewCount() {
        return footViews.size();
    }

    public int getHeadViewCount() {
        return headViews.size();
    }

    /**
     * Unregisters the observer from the previous adapter and removes all children. A non-null
     * adapter then gets a new observer and a full build of heads, rows and foots. A null adapter
     * leaves the view empty.
     */
    public void setAdapter(MockAdapter newAdapter) {
        if (adapter != null && adapterObserver != null) {
            adapter.unregisterObserver(adapterObserver);
        }
        removeAllViews();
        adapter = newAdapter;
        if (adapter != null) {
            adapterObserver = new DataChangeObserver();
            adapter.registerObserver(adapterObserver);
            addAdapterViews(newAdapter);
        }
    }

    private class DataChangeObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            // The row list is taken before anything is removed, because the fast path rebinds
            // these same views.
            List<View> dataViewList = getDataViewList();
            // The head views go to onViewsDetached before the refresh and the foot views to
            // onViewsAttached after it; the base adapter does nothing in either hook.
            adapter.onViewsDetached(headViews);
            // Rebinds in place only if no reload is forced and the number of existing rows equals
            // the adapter's new count. For example, 5 rows against a count of 5 rebinds all five,
            // while a count of 6 triggers a full rebuild.
            if (!forceReloadView && dataViewList.size() == adapter.getCount()) {
                for (int i = 0; i < dataViewList.size(); i++) {
                    adapter.bindView(dataViewList.get(i), i, adapter.getItem(i));
                }
            } else {
                //数据源变动后，需要重新刷新
                removeAllViews();
                addAdapterViews(adapter);
            }
            adapter.onViewsAttached(footViews);
        }
    }

    public void setForceReloadView(boolean forceReloadView) {
        this.forceReloadView = forceReloadView;
    }

    public FixedHeightMockListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * With an adapter present, the view is inserted at the index equal to the current head count,
     * so it goes after the existing heads and before the first row. Without an adapter it is only
     * stored until the next build.
     */
    public void addHeadView(View headView) {
        if (adapter != null) {
            addView(headView, getHeadViewCount());
        }
        headViews.add(headView);
    }

    /**
     * Children are removed only while an adapter is present, because only then were the heads
     * added as children.
     */
    public void removeHeadViews() {
        if (adapter != null) {
            for (View headView : headViews) {
                removeView(headView);
            }
        }
        headViews.clear();
    }

    public void removeHeadView(View headView) {
        if (adapter != null) {
            removeView(headView);
        }
        headViews.remove(headView);
    }

    /**
     * Calls the adapter's notifyChanged, which runs the observer registered in setAdapter; it does
     * nothing when no adapter is set.
     */
    public void notifyDataChanged() {
        MockAdapter adapter = getAdapter();
        if (adapter != null) {
            adapter.notifyChanged();
        }
    }

    /**
     * Base adapter: getCount gives the number of rows, and createView and bindView build and fill
     * one row view each. Change notifications go through an internal DataSetObservable.
     */
    public static abstract class MockAdapter<T> {
        private final DataSetObservable observable = new DataSetObservable();


        public void registerObserver(DataSetObserver observer) {
            observable.registerObserver(observer);
        }

        public void unregisterObserver(DataSetObserver observer) {
            observable.unregisterObserver(observer);
        }

        public void notifyChanged() {
            observable.notifyChanged();
        }

        public abstract int getCount();


        public abstract T getItem(int position);

        public abstract View createView(ViewGroup parent, int position, int viewType);

        public abstract void bindView(View view, int position, T item);

        /**
         * Every row uses type 0 unless a subclass overrides this; the type is only passed on to
         * createView.
         */
        public int getItemViewType(int position) {
            return 0;
        }

        public void onViewsAttached(List<View> footViews) {

        }

        public void onViewsDetached(List<View> headViews) {

        }
    }

    /**
     * Builds all children in their fixed order. Each row is created, given default layout params
     * if it has none, bound, and then appended.
     */
    private void addAdapterViews(MockAdapter adapter) {
        //增加headView
        addHeadViews();
        //增加数据View
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            View view = adapter.createView(this, i, adapter.getItemViewType(i));
            if (view.getLayoutParams() == null) {
                view.setLayoutParams(getDefaultLayoutParams());
            }
            adapter.bindView(view, i, adapter.getItem(i));
            addView(view);
        }
        //增加FootView
        addFootViews();

    }

    private void addFootViews() {
        for (View footView : footViews) {
            if (footView.getLayoutParams() == null) {
                footView.setLayoutParams(getDefaultLayoutParams());
            }
            addView(footView);
        }
    }

    public void removeFootViews() {
        if (adapter != null) {
            for (View footView : footViews) {
                removeView(footView);
            }
        }
        footViews.clear();
    }

    public void removeFootView(View footView) {
        if (adapter != null) {
            removeView(footView);
        }
        footViews.remove(footView);
    }

    /**
     * The new view is appended after every existing child, so it lands at the end of the foot
     * views.
     */
    public void addFootView(View footView) {
        if (adapter != null) {
            addView(footView);
        }
        footViews.add(footView);
    }


    /**
     * Turns a flat list of getItemCount items into rows of getColumnCount cells. Each row is a
     * horizontal LinearLayout whose cells share its width equally by weight.
     */
    public static abstract class GroupedMockAdapter extends MockAdapter {


        public abstract int getColumnCount();

        public abstract View createItemView(ViewGroup parent, int position, int viewType);

        public abstract void bindItemView(View view, int adapterPosition, Object item);

        public int getVerticalSpacing() {
            return 0;
        }

        public int getHorizontalSpacing() {
            return 0;
        }

        public abstract int getItemCount();

        /**
         * @param itemPosition 显示的item序号
         */
        public abstract Object getSingleItem(int itemPosition);

        /**
         * Creates one row. Row position p holds the items p*columns through p*columns+columns-1.
         * createItemView must return a view that already has layout params, because their width
         * and height are copied below.
         */
        @Override
        public final View createView(ViewGroup parent, int position, int viewType) {
            LinearLayout wrapLayout = new LinearLayout(parent.getContext());
            ViewGroup.MarginLayoutParams tmpPar = new LinearLayoutCompat.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            if (position != 0) {
                //不是第一个需要上方留间距
                tmpPar.topMargin = getVerticalSpacing();
            }
            wrapLayout.setLayoutParams(tmpPar);
            for (int i = 0; i < getColumnCount(); i++) {
                //position为行序号
                int adapterPosition = position * getColumnCount() + i;
                //给每个item创建layout
                View itemView = createItemView(wrapLayout, adapterPosition, viewType);

                // The equal weight of 1 keeps all cells the same width; every cell except the
                // first gets the horizontal spacing as its left margin.
                LinearLayout.LayoutParams par = new LinearLayout.LayoutParams(
                        itemView.getLayoutParams().width,
                        itemView.getLayoutParams().height);
                par.weight = 1f;
                if (i != 0) {
                    //不是第一个需要留间距
                    par.leftMargin = getHorizontalSpacing();
                } else {
                    par.leftMargin = 0;
                }
                // In the last row, cells past the end stay INVISIBLE rather than GONE, so they
                // keep their space. For example, with 7 items in 3 columns, row 2 holds positions
                // 6, 7 and 8, and only position 6 is visible.
                if (adapterPosition < getItemCount()) {
                    //如果图标序号小于图标真实总数
                    itemView.setVisibility(View.VISIBLE);
                } else {
                    //如果图标序号大于等于图标真实总数
                    itemView.setVisibility(View.INVISIBLE);
                }
                wrapLayout.addView(itemView, par);
            }

            return wrapLayout;
        }

        @Override
        public final void bindView(View view, int position, Object mItem) {
            // The item is the list built by getItem, which holds only the existing items of the
            // row, so cell i matches entry i of that list; cells past the item count are not
            // bound.
            List<Object> tmpItems = (List<Object>) mItem;
            ViewGroup wrapLayout = (ViewGroup) view;
            int childCount = wrapLayout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                int adapterPosition = position * getColumnCount() + i;
                if (adapterPosition < getItemCount()) {
                    bindItemView(wrapLayout.getChildAt(i), adapterPosition, tmpItems.get(i));
                }
            }
        }

        @Override
        public final int getCount() {
            // Rounds up so that a partial last row counts: 7 items in 3 columns gives ceil(2.33),
            // which is 3 rows.
            return (int) Math.ceil(getItemCount() * 1.0 / getColumnCount());
        }

        @Override
        public Object getItem(int position) {
            // Collects the row's items in column order and stops at the item count, so the last
            // row's list can be shorter than the column count.
            List<Object> tmpItems = new ArrayList<>();
            for (int i = 0; i < getColumnCount(); i++) {
                int adapterPosition = position * getColumnCount() + i;
                if (adapterPosition < getItemCount()) {
                    tmpItems.add(getSingleItem(adapterPosition));
                }
            }
            return tmpItems;
        }
    }


}
