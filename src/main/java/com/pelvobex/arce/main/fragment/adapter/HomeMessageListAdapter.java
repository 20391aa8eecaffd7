/*
 * Binds each ChatUserInfo conversation to one row of the home message list: a short avatar label,
 * an unread badge, the name, a preview of the last message, a time label, and either a divider or
 * a footer background. BaseQuickAdapter calls convert once for every bound row. The
 * ArceApplication given to the constructor supplies the strings for the badge overflow, the
 * non-text previews and the yesterday label. Tapping a row opens ChatActivity for that
 * conversation.
 */
package com.pelvobex.arce.main.fragment.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelvobex.arce.ArceApplication;
import com.pelvobex.arce.R;
import com.pelvobex.arce.bean.dao.ChatUserInfo;
import com.pelvobex.arce.chat.ChatActivity;
import com.pelvobex.arce.media.TimeUtils;

public class HomeMessageListAdapter extends BaseQuickAdapter<ChatUserInfo, BaseViewHolder> {
    private ArceApplication app;

    public HomeMessageListAdapter(ArceApplication app) {
        super(R.layout.home_message_list_item);
        this.app = app;
    }

    @Override
    protected void convert(BaseViewHolder helper, ChatUserInfo item) {
        // The avatar text keeps at most the last two characters of the name. A four-character name
        // "abcd" shows "cd", and a name of two characters or fewer is shown whole.
        String name = item.name.length() <= 2 ? item.name : item.name.substring(item.name.length() - 2);
        helper.setText(R.id.header, name);

        TextView redDot = helper.getView(R.id.red_dot);
        int noRedCount = item.noRedCount;
        // A count of zero or below hides the badge, 1 to 99 shows the number, and 100 or more
        // shows the chat_no_read_count_99 string.
        if (noRedCount > 0) {
            if (noRedCount <= 99) {
                redDot.setText(String.valueOf(noRedCount));
            } else {
                redDot.setText(app.getString(R.string.chat_no_read_count_99));
            }
            redDot.setVisibility(View.VISIBLE);
        } else {
            redDot.setVisibility(View.GONE);
        }

        helper.setText(R.id.name, item.name);

        // A messageType outside 1 to 4 leaves the preview empty.
        String text = "";

        // message types: 1 text, 2 audio, 3 image, 4 file
        switch (item.messageType) {
            case 1:
                text = item.textContent;
                break;
            case 3:
                text = app.getString(R.string.chat_image);
                break;
            case 2:
                text = app.getString(R.string.chat_audio);
                break;
            case 4:
                text = app.getString(R.string.chat_file);
                break;
        }

        helper.setText(R.id.message, text);

        View divider = helper.getView(R.id.divider);
        // Only the row whose adapter position equals the data count gets the footer background and
        // no divider; for five items, that is position 5. Every other row gets its drawable
        // cleared, a white background and a visible divider, because a recycled row may still
        // carry the footer look.
        if (helper.getAdapterPosition() == getData().size()) {
            divider.setVisibility(View.GONE);
            helper.itemView.setBackgroundResource(R.drawable.home_message_list_footer_bg);
        } else {
            divider.setVisibility(View.VISIBLE);
            helper.itemView.setBackgroundResource(0);
            helper.itemView.setBackgroundColor(Color.WHITE);
        }

        final long createTimestamp = item.createTimestamp;

        // Timestamps from other years show the full date and time. This year's are split three
        // ways: today shows time relative to the current clock, yesterday fills the yesterday
        // format with the time, and earlier days show a short date.
        if (TimeUtils.isThisYear(createTimestamp)) {
            if (TimeUtils.isToday(createTimestamp)) {
                helper.setText(R.id.time, TimeUtils.formatRelativeTime(helper.itemView.getContext(), createTimestamp, System
                        .currentTimeMillis()));
            } else if (TimeUtils.isYesterday(createTimestamp)) {
                helper.setText(R.id.time, app.getResources().getString(R.string.date_format_yesterday, TimeUtils.formatTime
                        (createTimestamp)));
            } else {
                helper.setText(R.id.time, TimeUtils.formatDateShort(createTimestamp));
            }

        } else {
            helper.setText(R.id.time, TimeUtils.formatDateTime(createTimestamp));
        }

        helper.itemView.setOnClickListener(v -> ChatActivity.start(v.getContext(), item.chatUserId, item.name));
    }
}
