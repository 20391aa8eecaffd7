// Stand-in for SwipeToLoadLayout (com.aspsine.swipetoloadlayout), written from this app's calls:
// the swipe trigger of a header.
package com.aspsine.swipetoloadlayout;

public interface SwipeTrigger {
    /** the drag starts */
    void onPrepare();

    void onMove(int y, boolean isComplete, boolean automatic);

    /** the finger is lifted */
    void onRelease();

    /** the refresh has completed */
    void onComplete();

    /** back in the initial state */
    void onReset();
}
