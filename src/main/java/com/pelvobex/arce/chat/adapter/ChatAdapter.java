/*
 * Renders a chat conversation as a list of rows, each laid out as an outgoing (right) or incoming
 * (left) message. convert picks the side and sets the two-character avatar text. bindBubble then
 * shows text, audio, an image or an empty bubble, along with the send-state icon, click handlers
 * and an optional timestamp. Images load into fixed thumbnail bounds and, once shown, ask the
 * scroll listener to move to the last row. Audio goes through one AudioPlayer held by the adapter,
 * and playingView marks the icon whose animation must stop when another clip starts.
 */
package com.pelvobex.arce.chat.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelvobex.arce.ArceApplication;
import com.pelvobex.arce.R;
import com.pelvobex.arce.bean.ChatAdapterItemInfo;
import com.pelvobex.arce.bean.UserInfo;
import com.pelvobex.arce.bean.dao.ChatMessageInfo;
import com.pelvobex.arce.media.AppUtils;
import com.pelvobex.arce.media.AudioPlayer;
import com.pelvobex.arce.media.ImageLoader;
import com.pelvobex.arce.media.TimeUtils;
import com.pelvobex.arce.photo.ShowPhotoActivity;
import com.pelvobex.core.util.DeviceUtils;
import com.pelvobex.core.util.LogUtil;

import java.io.File;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * des: 聊天的adapter
 */
public class ChatAdapter extends BaseMultiItemQuickAdapter<ChatAdapterItemInfo, BaseViewHolder> {

    private ArceApplication application;
    private Activity activity;
    private String headerText;
    /**
     * Created once in the constructor and shared by every audio row; releaseAudio frees it.
     */
    private AudioPlayer audioPlayer;
    /**
     * Icon of the row last started by playAudio. It is compared by identity to decide whether a
     * tap stops playback or starts a new clip, and its animation is stopped before another clip
     * begins.
     */
    private ImageView playingView;
    /**
     * Current user, read once in the constructor. Its name feeds right-hand avatars, and its id
     * decides which failed messages may be resent.
     */
    private UserInfo user;
    /**
     * Thumbnail bounds passed to the image loader's override. The constructor replaces these
     * defaults with 75 by 100 dp before any row binds.
     */
    private int thumbWidth = 1080;
    private int thumbHeight = 1920;

    /**
     * chatName becomes headerText, the avatar text for left-hand rows; only its last two
     * characters are shown.
     */
    public ChatAdapter(ArceApplication application, Activity activity, String chatName) {
        // Starts with no data; rows are supplied later through the base adapter.
        super(null);
        this.application = application;
        this.headerText = chatName;
        this.activity = activity;
        user = application
                .getAppComponent()
                .getUserSession()
                .getUserInfo();
        // Each item's type picks its layout: TYPE_MY the right-hand row, TYPE_OTHER the left-hand
        // one.
        addItemType(ChatAdapterItemInfo.TYPE_MY, R.layout.chat_list_right_item);
        addItemType(ChatAdapterItemInfo.TYPE_OTHER, R.layout.chat_list_left_item);

        thumbWidth = DeviceUtils.dp2px(application, 75.0F);
        thumbHeight = DeviceUtils.dp2px(application, 100.0F);
        audioPlayer = new AudioPlayer();
    }

    @Override
    protected void convert(BaseViewHolder helper, ChatAdapterItemInfo item) {
        // Types other than these two get no binding at all.
        switch (item.getItemType()) {
            case ChatAdapterItemInfo.TYPE_OTHER:
                bindLeftItem(helper, item);
                break;
            case ChatAdapterItemInfo.TYPE_MY:
                bindRightItem(helper, item);
                break;
        }
    }

    private void bindLeftItem(BaseViewHolder helper, ChatAdapterItemInfo item) {
        String chatName = headerText;

        // Names of two characters or fewer show whole; longer ones show only the last two, so
        // "abcde" shows "de".
        if (chatName.length() <= 2) {
            helper.setText(R.id.header, chatName);
        } else {
            String name = chatName.substring(chatName.length() - 2);
            helper.setText(R.id.header, name);
        }

        bindBubble(helper, item);
    }

    private void bindRightItem(BaseViewHolder helper, ChatAdapterItemInfo item) {
        String name = user.userDTO.name;

        // An empty or null name leaves the header text as the recycled view had it.
        if (!TextUtils.isEmpty(name)) {
            if (name.length() > 2) {
                helper.setText(R.id.header, name.substring(name.length() - 2));
            } else {
                helper.setText(R.id.header, name);
            }
        }

        bindBubble(helper, item);
    }

    /**
     * message types: 1.text 2.audio 3.image 4.bubble only
     */
    private void bindBubble(BaseViewHolder helper, ChatAdapterItemInfo item) {
        View bubbleLayout = helper.getView(R.id.bubble_layout);
        ImageView ivAudioIcon = helper.getView(R.id.message_voice_icon);
        TextView tvMessage = helper.getView(R.id.message);
        View imageLayout = helper.getView(R.id.image_layout);
        View imageFailure = helper.getView(R.id.image_failure);
        ImageView ivImage = helper.getView(R.id.image);
        TextView tvTime = helper.getView(R.id.time);
        RelativeLayout stateLayout = helper.getView(R.id.state_layout);
        ImageView ivState = helper.getView(R.id.state);

        // Rows are recycled, so the fixed width an audio bubble may have set is reset to wrap
        // content before every bind, and the image size likewise.
        ViewGroup.LayoutParams lp = bubbleLayout.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;

        RelativeLayout.LayoutParams imgParams = (RelativeLayout.LayoutParams) ivImage.getLayoutParams();
        if (imgParams == null) {
            imgParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        imgParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        imgParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        ivImage.setLayoutParams(imgParams);

        // Only types 1 to 4 change visibility; any other value keeps whatever the recycled row
        // last showed.
        switch (item.chatMessageInfo.messageType) {
            case 1:
                bubbleLayout.setVisibility(View.VISIBLE);
                ivAudioIcon.setVisibility(View.GONE);
                tvMessage.setVisibility(View.VISIBLE);
                imageLayout.setVisibility(View.GONE);
                tvMessage.setText(item.chatMessageInfo.textContent);
                break;
            // Image messages hide the whole bubble, so the icon and text inside it need no change
            // here.
            case 3:
                bubbleLayout.setVisibility(View.GONE);
                imageLayout.setVisibility(View.VISIBLE);
                loadChatImage(helper.itemView.getContext(), resolveMediaUrl(item.chatMessageInfo), imageFailure, ivImage);
                break;
            case 2:
                bubbleLayout.setVisibility(View.VISIBLE);
                ivAudioIcon.setVisibility(View.VISIBLE);
                tvMessage.setVisibility(View.VISIBLE);
                imageLayout.setVisibility(View.GONE);
                // Audio bubbles get a fixed width that grows with the duration; see
                // calculateAudioWidth.
                lp.width = calculateAudioWidth(item.chatMessageInfo.audioDuration, bubbleLayout);
                tvMessage.setText(AppUtils.formatDuration(item.chatMessageInfo.audioDuration));
                break;
            case 4:
                bubbleLayout.setVisibility(View.VISIBLE);
                ivAudioIcon.setVisibility(View.GONE);
                tvMessage.setVisibility(View.GONE);
                imageLayout.setVisibility(View.GONE);
                break;
        }

        // Tapping the failure placeholder retries the same load, with the same local-or-remote URL
        // choice.
        imageFailure.setOnClickListener(v -> {
            loadChatImage(helper.itemView.getContext(), resolveMediaUrl(item.chatMessageInfo), imageFailure, ivImage);
        });

        ivImage.setOnClickListener(v -> {
            if (item == null || item.chatMessageInfo == null || item.chatMessageInfo.messageType != 3) {
                return;
            }

            // A failed image that is not still uploading is offered for resend. With no resend
            // listener the tap falls through and opens the photo viewer instead.
            if (!item.chatMessageInfo.isUploading && item.chatMessageInfo.messageState == ChatMessageInfo.MESSAGE_STATE_FAILURE) {
                if (resendListener != null) {
                    resendListener.onResend(v, helper, item);
                    return;
                }
            }

            if (TextUtils.isEmpty(item.chatMessageInfo.url)) return;

            // Opens the remote url, not the local file that resolveMediaUrl may prefer.
            ShowPhotoActivity.startWithFile(application, item.chatMessageInfo.url);
        });


        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) stateLayout.getLayoutParams();
        if (params == null) {
            params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // Image rows stretch the state area to the image layout's top and bottom edges, so the
        // icon sits beside the picture; other rows align it to the bubble again, as the layout
        // does, in case the row last showed an image.
        if (item.chatMessageInfo.messageType == 3) {
            params.addRule(RelativeLayout.ALIGN_TOP, R.id.image_layout);
            params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.image_layout);
            stateLayout.setLayoutParams(params);
        } else {
            params.addRule(RelativeLayout.ALIGN_TOP, R.id.bubble_layout);
            params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.bubble_layout);
            stateLayout.setLayoutParams(params);
        }

        // States other than these three leave the icon as the recycled view had it.
        switch (item.chatMessageInfo.messageState) {
            case ChatMessageInfo.MESSAGE_STATE_NORMAL:
                ivState.setVisibility(View.GONE);
                break;
            case ChatMessageInfo.MESSAGE_STATE_LOADING:
                ivState.setVisibility(View.VISIBLE);
                ivState.setImageResource(R.drawable.loading_small);
                break;
            case ChatMessageInfo.MESSAGE_STATE_FAILURE:
                ivState.setVisibility(View.VISIBLE);
                // A failed message that is uploading again shows the loading icon rather than the
                // failure mark.
                if (item.chatMessageInfo.isUploading) {
                    ivState.setImageResource(R.drawable.loading_small);
                } else {
                    ivState.setImageResource(R.drawable.msg_send_faild);
                }
                break;
        }

        // Tapping anywhere on the row closes the soft keyboard.
        helper.itemView.setOnClickListener(v -> DeviceUtils.hideKeyboard(activity));

        // bubble logic
        bubbleLayout.setOnClickListener(v -> {
            if (item == null || item.chatMessageInfo == null) return;

            // Any failed message consumes the tap, so a failed audio clip never plays. Only one
            // that is not uploading and was sent by the current user goes to the resend listener.
            if (item.chatMessageInfo.messageState == ChatMessageInfo.MESSAGE_STATE_FAILURE) {
                if (!item.chatMessageInfo.isUploading) {
                    if (item.chatMessageInfo.sendId.equals(user.userDTO.id)) {
                        // 只有自己的消息才可以发送
                        if (resendListener != null) {
                            resendListener.onResend(helper.itemView, helper, item);
                        }
                    }
                }
                return;
            }

            if (item.chatMessageInfo.messageType == 2) {
                // A second tap on the icon that is playing stops playback. A tap on any other
                // audio row starts that clip, and playAudio first stops the previous row's
                // animation.
                if (audioPlayer.isPlaying() && playingView == ivAudioIcon) {
                    audioPlayer.stopAndReset();
                    if (playingView != null) {
                        stopAudioAnimation(playingView);
                    }
                    ivAudioIcon.setImageResource(R.drawable.audio_icon_other_3);
                } else {
                    playAudio(ivAudioIcon, item.chatMessageInfo);
                    // This static frame stays until the player reports prepared and
                    // startAudioAnimation swaps in the animation.
                    ivAudioIcon.setImageResource(R.drawable.audio_icon_other_1);
                }
            }
        });

        // The time is hidden by default. It is shown for the first row, or when this message is
        // more than 120000 ms (30 × 4 × 1000) after the row above. Example: timestamps 0 and
        // 150000 show the time, while 0 and 120000 do not.
        tvTime.setVisibility(View.GONE);
        int position = helper.getAdapterPosition();
        if (position > 0) {
            // previousInfo is the item at position - 1, the row shown above this one.
            ChatAdapterItemInfo previousInfo = getItem(position - 1);
            if (previousInfo != null) {
                if (item.chatMessageInfo.createTimestamp - previousInfo.chatMessageInfo.createTimestamp > 30 * 4 * 1000) {
                    tvTime.setVisibility(View.VISIBLE);
                    bindTime(tvTime, item.chatMessageInfo.createTimestamp);
                }
            }
        } else {
            tvTime.setVisibility(View.VISIBLE);
            bindTime(tvTime, item.chatMessageInfo.createTimestamp);
        }

    }

    /**
     * Loads url fitted inside thumbWidth by thumbHeight, with a placeholder while loading. Both
     * listener callbacks return false, so the loader still delivers its result into ivImage
     * itself; they only switch which of the image and failure views is visible.
     */
    private void loadChatImage(Context context, String url, View imageFailure, ImageView ivImage) {
        ImageLoader
                .from(context)
                .asDrawable()
                .applyOptions(new RequestOptions()
                        .fitCenter()
                        .placeholder(R.drawable.chat_img_loading_icon)
                        .override(thumbWidth, thumbHeight))
                .load(url)
                .listener(new RequestListener() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                        ivImage.setVisibility(View.GONE);
                        imageFailure.setVisibility(View.VISIBLE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        LogUtil.log(isFirstResource);
                        imageFailure.setVisibility(View.GONE);
                        ivImage.setVisibility(View.VISIBLE);
                        // Waits 200 ms after the image appears, then asks the scroll listener, on
                        // the main thread, to show the last row, since the loaded image has just
                        // changed the row's size.
                        Observable.timer(200, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Observer<Long>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {

                                    }

                                    @Override
                                    public void onNext(Long aLong) {
                                        if (scrollListener != null) {
                                            // Passes the index of the last item; with no listener
                                            // set, nothing scrolls.
                                            scrollListener.scrollToBottom(getItemCount() - 1);
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable e) {

                                    }

                                    @Override
                                    public void onComplete() {

                                    }
                                });
                        return false;
                    }
                })
                .into(ivImage);
    }

    /**
     * Returns a pixel width for an audio bubble. The room for the bar is the screen width less the
     * bubble's own padding, the head, the icon, the time width and both message paddings. A share
     * of that room is then added to the icon plus paddings.
     */
    private int calculateAudioWidth(double time, View itemView) {
        int paddingH = itemView.getPaddingLeft() + itemView.getPaddingRight();
        int screenWidth = itemView.getResources().getDisplayMetrics().widthPixels - paddingH;

        int head = itemView.getResources().getDimensionPixelSize(R.dimen.control_head_size);
        int icon = itemView.getResources().getDimensionPixelSize(R.dimen.control_audio_icon_size);
        int timeWidth = itemView.getResources().getDimensionPixelSize(R.dimen.control_msg_audio_time_width);
        int paddingLeft = itemView.getResources().getDimensionPixelSize(R.dimen.control_msg_layout_padding_left);
        int paddingRight = itemView.getResources().getDimensionPixelSize(R.dimen.control_msg_layout_padding_right);

        screenWidth = screenWidth - head - icon - timeWidth - paddingLeft - paddingRight;

        // rate rises with duration: time 0 gives 0.16, and time 30000 gives sin(0.44) + 0.16 ≈
        // 0.586. With 740 px of room and icon plus paddings of 120 px, that yields 433 + 120 = 553
        // px.
        double rate = Math.sin(time / 60000 * 0.88) + 0.16;

        //比例不超过1
        if (rate > 1) {
            // The cap is reached once sin exceeds 0.84, first near time 68000.
            rate = 1;
        }

        return (int) (rate * screenWidth) + icon + paddingLeft + paddingRight;
    }

    private void playAudio(final ImageView imageView, final ChatMessageInfo messageInfo) {
        // Stops the animation on whichever icon played last, which may belong to another row.
        if (playingView != null) {
            stopAudioAnimation(playingView);
        }

        imageView.setImageResource(R.drawable.audio_icon_other_3);
        playingView = imageView;

        // The callbacks stop this icon's animation when playback completes or errors, and start it
        // once the player is prepared; the error callback returns true.
        audioPlayer.play(resolveMediaUrl(messageInfo),
                mediaPlayer -> {
                    LogUtil.log("media on completion");
                    stopAudioAnimation(imageView);

                },
                (mp, what, extra) -> {
                    LogUtil.log("media on error");
                    stopAudioAnimation(imageView);
                    return true;
                },
                mediaPlayer -> {
                    LogUtil.log(" on prepared");
                    startAudioAnimation(imageView);
                });

    }

    private void startAudioAnimation(ImageView imageView) {
        if (imageView == null) return;

        // Swaps in the animated drawable; it is started only if the resource inflates to an
        // AnimationDrawable.
        imageView.setImageResource(R.drawable.audio_play_icon_my);

        Drawable d = imageView.getDrawable();

        if (d != null && d instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) d;
            animationDrawable.start();
        }
    }

    //优先fileName 直接url
    public String resolveMediaUrl(ChatMessageInfo messageInfo) {
        // Prefers the local file: a non-empty localUrl whose file still exists is returned,
        // otherwise url. Example: a localUrl naming a removed file yields url.
        String path = messageInfo.localUrl;
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (!file.exists()) {
                // local file has been deleted.
                path = messageInfo.url;
            }
        } else {
            path = messageInfo.url;
        }

        return path;
    }

    private void stopAudioAnimation(ImageView imageView) {
        if (imageView == null) return;

        Drawable d = imageView.getDrawable();
        if (d != null && d instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) d;
            animationDrawable.stop();
        }

        // Always ends on the static icon, even when no animation was running.
        imageView.setImageResource(R.drawable.audio_icon_other_3);
    }

    public void bindTime(TextView textView, long time) {
        // Timestamps from the current year use the short format; older ones use the full date-time
        // format.
        if (TimeUtils.isThisYear(time)) {
            textView.setText(TimeUtils.formatDateShort(time));
        } else {
            textView.setText(TimeUtils.formatDateTime(time));
        }
    }

    public void releaseAudio() {
        // The player is made once in the constructor and is not recreated here.
        if (audioPlayer != null) {
            audioPlayer.release();
        }
    }

    //////////////////////////////监听器////////////////////////////////////////////////

    public interface OnResendListener {
        /**
         * Receives the row view or the tapped image, the holder, and the item of a failed message
         * to resend.
         */
        void onResend(View itemView, BaseViewHolder holder, ChatAdapterItemInfo itemInfo);
    }
    /**
     * When null, taps on failed messages resend nothing.
     */
    private OnResendListener resendListener;

    public interface OnScrollToBottomListener {
        /**
         * position is the index of the last item in the adapter.
         */
        void scrollToBottom(int position);
    }
    private OnScrollToBottomListener scrollListener;

    public void setOnResendListener(OnResendListener listener) {
        this.resendListener = listener;
    }

    public void setOnScrollToBottomListener(OnScrollToBottomListener listener) {
        this.scrollListener = listener;
    }
}
