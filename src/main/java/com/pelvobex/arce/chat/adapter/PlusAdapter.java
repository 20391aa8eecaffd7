/*
 * Shows a fixed menu of eight extra chat actions, each with an icon and a label. The constructor
 * builds the entries and hands them to the base adapter. convert copies each entry's icon and name
 * into a holder whose views are bound when the holder is built.
 */
package com.pelvobex.arce.chat.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelvobex.arce.ArceApplication;
import com.pelvobex.arce.R;
import com.pelvobex.arce.bean.ChatPlusItemInfo;

import java.util.ArrayList;
import java.util.List;

public class PlusAdapter extends BaseQuickAdapter<ChatPlusItemInfo, PlusAdapter.PlusItemViewHolder> {


    public PlusAdapter(ArceApplication application) {
        super(R.layout.chat_activity_plus_list_item);


        // Entries carry ids 0 to 7 in display order. Labels are read from the application's
        // strings once, when the adapter is built.
        List<ChatPlusItemInfo> data = new ArrayList<>();
        data.add(new ChatPlusItemInfo(0, R.drawable.chat_plus_image, application.getString(R.string.chat_plus_image)));
        data.add(new ChatPlusItemInfo(1, R.drawable.chat_plus_camera, application.getString(R.string.chat_plus_camera)));
        data.add(new ChatPlusItemInfo(2, R.drawable.chat_plus_video, application.getString(R.string.chat_plus_video)));
        data.add(new ChatPlusItemInfo(3, R.drawable.chat_plus_yun_pan, application.getString(R.string.chat_plus_yun_pan)));
        data.add(new ChatPlusItemInfo(4, R.drawable.chat_plus_file, application.getString(R.string.chat_plus_file)));
        data.add(new ChatPlusItemInfo(5, R.drawable.chat_plus_location, application.getString(R.string.chat_plus_location)));
        data.add(new ChatPlusItemInfo(6, R.drawable.chat_plus_sign, application.getString(R.string.chat_plus_sign)));
        data.add(new ChatPlusItemInfo(7, R.drawable.chat_plus_message, application.getString(R.string.chat_plus_message)));

        // Replaces the base adapter's data, so the menu is already filled before any list displays
        // it.
        replaceData(data);
    }

    @Override
    protected void convert(PlusItemViewHolder helper, ChatPlusItemInfo item) {
        helper.image.setImageResource(item.imageResId);
        helper.name.setText(item.name);
    }

    /**
     * Its constructor binds the image and name fields, so convert can use them directly.
     */
    class PlusItemViewHolder extends BaseViewHolder {

        @BindView(R.id.image)
        ImageView image;
        @BindView(R.id.name)
        TextView name;

        public PlusItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
