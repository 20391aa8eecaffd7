// Stand-in for SwipeToLoadLayout (com.aspsine.swipetoloadlayout), written from this app's calls:
// the refresh trigger of a header, under the name the app uses.
package com.aspsine.swipetoloadlayout;

public interface g_2 {
    void onRefresh();
}
