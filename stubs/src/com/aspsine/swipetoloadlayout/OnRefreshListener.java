// Stand-in for SwipeToLoadLayout (com.aspsine.swipetoloadlayout), written from this app's calls.
package com.aspsine.swipetoloadlayout;

public interface OnRefreshListener {
    void onRefresh();
}
