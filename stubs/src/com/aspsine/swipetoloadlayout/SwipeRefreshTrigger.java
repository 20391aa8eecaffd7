// Stand-in for SwipeToLoadLayout (com.aspsine.swipetoloadlayout), written from this app's calls:
// the refresh trigger of a header.
package com.aspsine.swipetoloadlayout;

public interface SwipeRefreshTrigger {
    void onRefresh();
}
