// Stand-in for SwipeToLoadLayout (com.aspsine.swipetoloadlayout), written from this app's calls:
// the swipe trigger of a header, under the name the app uses.
package com.aspsine.swipetoloadlayout;

public interface f_2 {
    /** the drag starts */
    void a();

    void onMove(int y, boolean isComplete, boolean automatic);

    /** the finger is lifted */
    void b();

    /** the refresh has completed */
    void c();

    /** back in the initial state */
    void d();
}
