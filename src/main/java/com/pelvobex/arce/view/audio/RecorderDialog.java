/*
 * Wraps a Dialog inflated from dialog_recorder and switches its icon, volume image and label
 * between the recording, cancel, too-short, countdown and volume displays. Every update method
 * acts only while the dialog is showing, so calls made before show() or after dismiss() are
 * dropped. show and dismiss can be called repeatedly without effect.
 */
package com.pelvobex.arce.view.audio;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvobex.arce.R;

public class RecorderDialog {

  private Context context;
  private Dialog dialog;
  private ImageView iconView;
  private ImageView voiceView;
  private TextView labelView;

  public RecorderDialog(Context context) {
    this.context = context;
    dialog = new Dialog(this.context,R.style.Theme_AudioDialog);
    View view = LayoutInflater.from(this.context).inflate(R.layout.dialog_recorder, null);
    dialog.setContentView(view);

    iconView = dialog.findViewById(R.id.id_recorder_dialog_icon);
    voiceView = dialog.findViewById(R.id.id_recorder_dialog_voice);
    labelView = dialog.findViewById(R.id.id_recorder_dialog_label);
  }

  public void updateCountdown(long leftTime) {
    if (dialog != null && dialog.isShowing()) {
      // Integer division drops the fraction, so 8,999 ms left shows as 8.
      labelView.setText(
          labelView.getResources().getString(R.string.audio_recorder_dialog_audio_leave_time,
              leftTime / 1000));
    }
  }

  public void showRecordingHint() {
    if (dialog != null && dialog.isShowing()) {
      iconView.setVisibility(View.VISIBLE);
      voiceView.setVisibility(View.VISIBLE);
      labelView.setVisibility(View.VISIBLE);

      iconView.setImageResource(R.drawable.icon_voice_recorder);
      labelView.setText(R.string.audio_recorder_dialog_push_cancel_send);
    }
  }

  public void show() {
    if (dialog != null && !dialog.isShowing()) {
      dialog.show();
    }
  }

  /*
     @Description:录音时间过短
     */
  public void showTooShortHint() {
    if (dialog != null && dialog.isShowing()) {
      iconView.setVisibility(View.VISIBLE);
      // The volume image is hidden for the too-short and cancel hints and shown again by
      // showRecordingHint or setVolumeLevel.
      voiceView.setVisibility(View.GONE);
      labelView.setVisibility(View.VISIBLE);

      iconView.setImageResource(R.drawable.too_short_icon);
      labelView.setText(R.string.audio_recorder_dialog_audio_too_short);
    }
  }

  /*
   @Description:手指想上滑动，取消发送
   */
  public void showCancelHint() {
    if (dialog != null && dialog.isShowing()) {
      iconView.setVisibility(View.VISIBLE);
      voiceView.setVisibility(View.GONE);
      labelView.setVisibility(View.VISIBLE);

      iconView.setImageResource(R.drawable.icon_voice_cancel);
      labelView.setText(R.string.audio_recorder_dialog_move_cancel_send);
    }
  }

  /*
     @Description:dialog消失
     */
  public void dismiss() {
    if (dialog != null && dialog.isShowing()) {
      dialog.dismiss();
    }
  }

  /*
    @Description:更新音量的等级,从1-8
    */
  public void setVolumeLevel(int level) {
    // Clamping keeps the name within icon_voice_1 to icon_voice_8: level 0 becomes 1 and level 13
    // becomes 8.
    if (level > 8) level = 8;
    if (level < 1) level = 1;
    if (dialog != null && dialog.isShowing()) {
      iconView.setVisibility(View.VISIBLE);
      voiceView.setVisibility(View.VISIBLE);
      labelView.setVisibility(View.VISIBLE);

      // The drawable is looked up by name at run time, so each of those eight drawables must exist
      // under exactly that name.
      int resId = context.getResources()
          .getIdentifier("icon_voice_" + level, "drawable", context.getPackageName());
      voiceView.setImageResource(resId);
    }
  }
}
