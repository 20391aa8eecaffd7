/*
 * Extends the button's RecordStateListener so each recorder event first updates the button and
 * dialog, then reaches the button's recordCallback if one is set.
 */
package com.pelvobex.arce.view.audio;

/**
 * 将录音回调转发给外部设置的回调
 */
class ForwardingRecordListener extends AudioRecorderButton.RecordStateListener {

  final AudioRecorderButton button;

  ForwardingRecordListener(AudioRecorderButton audioRecorderButton) {
    // Qualified super call: RecordStateListener is an inner class and needs the button as its
    // enclosing instance.
    audioRecorderButton.super();
    button = audioRecorderButton;
  }

  @Override public void onStart() {
    super.onStart();
    if (button.recordCallback != null) {
      button.recordCallback.onStart();
    }
  }

  @Override public void onCancel(boolean invalidate) {
    super.onCancel(invalidate);
    if (button.recordCallback != null) {
      button.recordCallback.onCancel(invalidate);
    }
  }

  @Override public void onFinish(String path, long duration) {
    super.onFinish(path, duration);
    if (button.recordCallback != null) {
      button.recordCallback.onFinish(path, duration);
    }
  }
}
