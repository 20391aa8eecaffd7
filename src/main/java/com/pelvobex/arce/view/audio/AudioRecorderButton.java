/*
 * Turns press-and-hold into an audio recording. A press shows a RecorderDialog and starts an
 * AudioRecorder writing to a timestamped file, and dragging past the vertical margin switches to a
 * cancel state. Lifting the finger finishes the recording, or discards it in the cancel state.
 * Recorder events pass through a ForwardingRecordListener, which updates this button and its
 * dialog before any external callback. Amplitude reports drive the volume icon and the final
 * ten-second countdown.
 */
package com.pelvobex.arce.view.audio;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;

import com.pelvobex.arce.ArceApplication;
import com.pelvobex.arce.R;
import com.pelvobex.arce.media.AudioRecorder;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.runtime.Permission;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class AudioRecorderButton extends AppCompatButton {

  /**
   * 录音最大时长 （单位，毫秒）
   */
  public static final int MAX_DURATION_MS = 60 * 1000;

  /**
   * 正常状态 （未开始录音）
   */
  private static final int STATE_NORMAL = 1;

  /**
   * 录音状态
   */
  private static final int STATE_RECORDING = 2;
  /**
   * 想要取消录音状态
   */
  private static final int STATE_WANT_CANCEL = 3;
  /**
   * 超出该边界不认为有效边界（View外围指定扩展范围）
   */
  private static final int OUT_OF_BOUNDS_MARGIN = 50;
  /**
   * 当前状态
   */
  private int state = STATE_NORMAL;
  /**
   * 是否正在录音
   */
  private boolean recording = false;

  /**
   * Package-private so ForwardingRecordListener can read it; when null, recorder events only
   * update this button and its dialog.
   */
  AudioRecorder.RecordCallback recordCallback;
  /**
   * Set while a microphone permission request is pending so repeated touches start no second
   * request; both outcomes clear it.
   */
  boolean permissionRequesting = false;

  public AudioRecorderButton(Context context) {
    this(context, null);
  }

  private AudioRecorder recorder;
  private RecorderDialog dialog;

  public AudioRecorderButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    dialog = new RecorderDialog(getContext());
    recorder = new AudioRecorder(context);
    recorder.setAmplitudeListener(new AudioRecorder.AmplitudeListener() {
      @Override
      public void onAmplitudeChanged(double amplitude, long currentDuration) {
        AudioRecorderButton.this.onAmplitude(amplitude, currentDuration);
      }
    });
    // The forwarding listener runs this button's RecordStateListener logic first, then the
    // external recordCallback.
    recorder.setRecordCallback(new ForwardingRecordListener(this));
  }

  /**
   * 按下开始录音时，创建路径文件
   */
  public void startRecordingToFile() {
    if (recorder != null) {
      // The file sits in the app's audio directory, named by formatTimestamp of the current time
      // plus .mp4.
      String path =
          ((ArceApplication) getContext().getApplicationContext()).getAppComponent()
              .getStoragePaths().getAudioDir()
              + "/"
              + formatTimestamp(System.currentTimeMillis()) + ".mp4";
      recorder.startRecord(path);
    }
  }

  /**
   * X，Y坐标是否超出该View边界
   *
   * @param x 当前view内 x坐标
   * @param y 当前view内 y坐标
   * @return (x,y)超过 View可视区域四边指定margin宽度时返回true; (x,y)在扩展范围或可视范围内为false
   */
  private boolean isOutOfBounds(int x, int y) {
    // Only the vertical limits get OUT_OF_BOUNDS_MARGIN: with a height of 100, y = -40 is still
    // inside while y = -60 or y = 160 is out; x is out as soon as it leaves 0..width.
    return x < 0
        || x > getWidth() || y < -OUT_OF_BOUNDS_MARGIN || y > getHeight() + OUT_OF_BOUNDS_MARGIN;
  }

  @Override public boolean onTouchEvent(MotionEvent event) {
    int action = event.getAction();
    // Without the microphone permission no recording starts and the event goes straight to default
    // button handling.
    if (!AndPermission.hasPermissions(getContext(), Permission.Group.MICROPHONE)) {
      if (!permissionRequesting) {
        permissionRequesting = true;
        ((ArceApplication) getContext().getApplicationContext()).getPermissionRequester()
            .requestMicrophone(new PermissionListener() {
              @Override public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                permissionRequesting = false;
              }

              @Override public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                permissionRequesting = false;
                Toast.makeText(getContext().getApplicationContext(),
                    R.string.audio_recorder_btn_no_mic_permission, Toast.LENGTH_SHORT).show();
              }
            });
      }
      return super.onTouchEvent(event);
    }

    int x = (int) event.getX();
    int y = (int) event.getY();
    switch (action) {
      case MotionEvent.ACTION_DOWN:
        dialog.show();
        startRecordingToFile();
        break;

      case MotionEvent.ACTION_MOVE:
        // Moves are ignored until the recorder reports it is recording, so the state cannot change
        // before recording starts.
        if(recorder.recording) {
          if (isOutOfBounds(x, y)) {
            setState(STATE_WANT_CANCEL);
          } else {
            setState(STATE_RECORDING);
          }
        }
        break;

      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        // 释放手指
        if (state == STATE_RECORDING) {
          // STATE_RECORDING is set by the recorder's onStart callback or by the last move.
          // Releasing inside the bounds therefore finishes the file, and releasing outside cancels
          // it.
          stopRecording(false);
        } else if (state == STATE_WANT_CANCEL) {
          stopRecording(true);
        } else {
          // No recording started on the press, so only the dialog it showed is closed.
          dialog.dismiss();
        }
        break;
    }
    return super.onTouchEvent(event);
  }

  /**
   * 设置当前录音的状态
   *
   * @param state
   */
  private void setState(int state) {
    // Returning on an unchanged state keeps every ACTION_MOVE from resetting the background, text
    // and dialog hint.
    if (this.state == state) {
      return;
    }
    this.state = state;
    switch (state) {
      case STATE_NORMAL:
        setBackgroundResource(R.drawable.btn_recorder_normal);
        setText(R.string.audio_recorder_btn_recorder_normal);
        break;
      case STATE_RECORDING:
        setBackgroundResource(R.drawable.btn_recording);
        setText(R.string.audio_recorder_btn_recorder_recording);
        if (recorder.recording) {
          dialog.showRecordingHint();
        }
        break;
      case STATE_WANT_CANCEL:
        setBackgroundResource(R.drawable.btn_recording);
        setText(R.string.audio_recorder_btn_recorder_want_cancel);
        dialog.showCancelHint();
        break;
    }
  }

  public void setRecordingCallBack(AudioRecorder.RecordCallback recordCallback) {
    this.recordCallback = recordCallback;
  }

  /**
   * 结束录音
   *
   * @param isCancel true: 取消此次录音 ; false :完成录音结束录音上传文件
   */
  public void stopRecording(boolean isCancel) {
    if (recorder != null) {
      recorder.stopRecord(isCancel);
    }
  }

  /**
   * 录音振幅回调
   *
   * @param amplitude       振幅
   * @param currentDuration 当前录音时长
   */
  private void onAmplitude(double amplitude, long currentDuration) {
    if (recorder.recording) {
      // 更新波纹
      if (state == STATE_RECORDING) {
        // Amplitude is divided by 15 and the dialog clamps the result to 1..8: 50 gives level 3,
        // while 200 gives 13 and shows as 8. These updates run only in STATE_RECORDING, so the
        // cancel hint is not overwritten.
        dialog.setVolumeLevel((int) (amplitude / 15));
        // At 52,000 ms recorded, leftTime is 8,000 and the countdown shows 8; with more than 10 s
        // left no countdown is shown.
        long leftTime = MAX_DURATION_MS - currentDuration;
        if (leftTime < 10 * 1000) {
          dialog.updateCountdown(leftTime);
        }

        // Reaching the limit finishes rather than discards the recording, as if the finger were
        // lifted inside the button.
        if (currentDuration >= MAX_DURATION_MS) {
          stopRecording(false);
        }
      }
    }
  }

  public static String formatTimestamp(long timestampMillis) {
    // A new formatter per call avoids sharing a SimpleDateFormat, which is not thread-safe; the
    // pattern yields 17 digits down to milliseconds.
    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault());
    return sdf.format(timestampMillis);
  }

  public void release() {
    if (dialog != null) {
      dialog.dismiss();
    }
    if (recorder != null) {
      recorder.release();
    }
  }

  /**
   * Inner class, so it reads and changes the enclosing button's state and dialog; each end of
   * recording resets the button to STATE_NORMAL.
   */
  public class RecordStateListener implements AudioRecorder.RecordCallback {


    @Override public void onStart() {
      setState(STATE_RECORDING);
    }

    @Override public void onCancel(boolean invalidate) {
      setState(STATE_NORMAL);
      if (invalidate) {
        dialog.showTooShortHint();
        // When invalidate is true the too-short hint stays visible for 1000 ms before the dialog
        // closes; a plain cancel closes it at once.
        getHandler().postDelayed(new Runnable() {
          @Override public void run() {
            dialog.dismiss();
          }
        }, 1000);
      } else {
        dialog.dismiss();
      }
    }

    @Override public void onFinish(String path, long duration) {
      setState(STATE_NORMAL);
      dialog.dismiss();
    }
  }
}
