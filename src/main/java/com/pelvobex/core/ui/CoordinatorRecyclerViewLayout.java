/*
 * A RelativeLayout that inflates a fixed frame holding a header container and a list container. It
 * then inflates the layouts named by its header_layout and list_layout XML attributes into those
 * containers. The resulting views are exposed through the public headerView and listView fields.
 * Both attributes are required; if either is missing, the constructor throws.
 */
package com.pelvobex.core.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelvobex.core.ResourceIds;

public class CoordinatorRecyclerViewLayout extends RelativeLayout {


    @BindView(ResourceIds.Id.header_layout)
    FrameLayout headerLayout;
    @BindView(ResourceIds.Id.list_layout)
    FrameLayout listLayout;
    /**
     * Both fields are set once in the constructor and point to the root views inflated from the
     * two attribute layouts.
     */
    public View listView,headerView;

    public CoordinatorRecyclerViewLayout(Context context) {
        this(context, null);
    }

    public CoordinatorRecyclerViewLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoordinatorRecyclerViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The frame is inflated without attaching it, bound against that inflated view so that
        // headerLayout and listLayout are found, and only then added as a child.
        View inflate = LayoutInflater.from(context).inflate(ResourceIds.Layout.coordinator_recyclerview_layout, this, false);
        ButterKnife.bind(this, inflate);
        addView(inflate);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ResourceIds.Styleable.CoordinatorRecyclerViewLayout, defStyleAttr, 0);
        int headerId = typedArray.getResourceId(ResourceIds.Styleable.CoordinatorRecyclerViewLayout_header_layout, -1);
        // The default value of -1 signals that header_layout was not given. The typed array is
        // recycled before the exception is thrown.
        if (headerId == -1) {
            typedArray.recycle();
            throw new IllegalStateException("CoordinatorRecyclerViewLayout headerLayout is null");
        }
        headerView = LayoutInflater.from(context).inflate(headerId, headerLayout, false);
        headerLayout.addView(headerView);
        int listId = typedArray.getResourceId(ResourceIds.Styleable.CoordinatorRecyclerViewLayout_list_layout, -1);
        // The typed array is recycled before listId is checked, because no further attribute is
        // read after this point.
        typedArray.recycle();
        if (listId == -1) {
            throw new IllegalStateException("CoordinatorRecyclerViewLayout listLayout is null");
        }
        listView = LayoutInflater.from(context).inflate(listId, listLayout, false);
        listLayout.addView(listView);
    }
}
