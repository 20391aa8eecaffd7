package com.pelvobex.arce.media;

import android.app.Activity;
import android.view.Gravity;
import android.widget.TextView;

import com.pelvobex.arce.R;

import per.goweii.anylayer.AnyLayer;

/**
 * Shows a centred notice with the given message. Pressing either button runs the matching
 * callback, if any, and then calls layer.dismiss().
 */
public class NoticeDialog {
    public static void show(Activity activity,NoticeCallback callback,String message){
        AnyLayer.dialog(activity)
                .contentView(R.layout.dialog_common_notice)
                .backgroundDimDefault()
                .gravity(Gravity.CENTER)
                .bindData((layer)->{
                    TextView content = (TextView) layer.getView(R.id.content);
                    content.setText(message);
                })
                .onClick((layer, child)->{
                    // The callback may be null. Either button still reaches layer.dismiss().
                    if(callback!=null){
                        if(child.getId()==R.id.right_btn){
                            callback.onConfirm();
                        }else if(child.getId()==R.id.left_btn){
                            callback.onCancel();
                        }
                    }
                    layer.dismiss();
                },R.id.left_btn,R.id.right_btn)
                .show();
    }

    public interface NoticeCallback{
        void onConfirm();
        void onCancel();
    }
}
