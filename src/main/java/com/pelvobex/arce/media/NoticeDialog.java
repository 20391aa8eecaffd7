package com.pelvobex.arce.media;

import android.app.Activity;
import android.view.Gravity;
import android.widget.TextView;

import com.pelvobex.arce.R;

import per.goweii.anylayer.b_2;

/**
 * Shows a centred notice with the given message. Pressing either button runs the matching
 * callback, if any, and then calls layer.c().
 */
public class NoticeDialog {
    public static void show(Activity activity,NoticeCallback callback,String message){
        b_2.a(activity)
                .h(R.layout.dialog_common_notice)
                .v()
                .i(Gravity.CENTER)
                .a((per.goweii.anylayer.f_2.g_2) (layer)->{
                    TextView content = (TextView) layer.b(R.id.content);
                    content.setText(message);
                })
                .a((layer, child)->{
                    // The callback may be null. Either button still reaches layer.c().
                    if(callback!=null){
                        if(child.getId()==R.id.right_btn){
                            callback.onConfirm();
                        }else if(child.getId()==R.id.left_btn){
                            callback.onCancel();
                        }
                    }
                    layer.c();
                },R.id.left_btn,R.id.right_btn)
                .r();
    }

    public interface NoticeCallback{
        void onConfirm();
        void onCancel();
    }
}
