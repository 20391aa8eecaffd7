/*
 * Shows one person's contact card, fetched by ID. start puts the ID into the launching Intent, and
 * onCreate reads it back, decides whether the chat button is visible and requests the card through
 * the app's API client. The request callback toggles the loading indicator, fills the header and
 * detail text views from the response and loads the portrait. The response is kept in
 * visitingCardInfo, which onViewClicked reads later to open a chat, so the chat button does
 * nothing until a card with data has arrived.
 */
package com.pelvobex.arce.visiting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.request.RequestOptions;
import com.pelvobex.arce.ArceApplication;
import com.pelvobex.arce.R;
import com.pelvobex.arce.bean.VisitingCardInfo;
import com.pelvobex.arce.chat.ChatActivity;
import com.pelvobex.arce.media.AppUtils;
import com.pelvobex.arce.media.ImageLoader;
import com.pelvobex.core.activity.BaseActivity;
import com.pelvobex.core.bean.HttpResult;
import com.pelvobex.core.callback.ErrorCallback;
import com.pelvobex.core.callback.ErrorDispatcher;
import com.pelvobex.core.util.ToastUtils;

public class VisitingCardActivity extends BaseActivity<ArceApplication> {

    /**
     * The extra key written here must match the key read in onCreate, or the activity gets a null
     * ID.
     */
    public static void start(Context context, String visitingCardId) {
        Intent intent = new Intent(context, VisitingCardActivity.class);
        intent.putExtra("INTENT_VISITING_CARD_ID", visitingCardId);
        context.startActivity(intent);
    }

    @BindView(R.id.icon)
    ImageView icon;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.status)
    TextView status;
    @BindView(R.id.organization_name)
    TextView organizationName;
    @BindView(R.id.list_organization_name)
    TextView listOrganizationName;
    @BindView(R.id.list_status)
    TextView listStatus;
    @BindView(R.id.list_phone)
    TextView listPhone;
    @BindView(R.id.list_email)
    TextView listEmail;
    @BindView(R.id.chat_btn)
    TextView chatBtn;
    /**
     * Card ID taken from the launching Intent. It is compared with the signed-in user's ID and
     * also passed to the request and to ChatActivity.
     */
    private String visitingCardId;
    /**
     * Last card loaded, or null before the response arrives or when the response carried no data.
     */
    private VisitingCardInfo visitingCardInfo;
    /**
     * Glide options shared by portrait loads: the default user icon shows while loading and also
     * replaces a portrait that fails to load.
     */
    private RequestOptions requestOptions;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.visiting_card_activity);
        // Must be read before the chat-button check and the request, because both depend on it.
        this.visitingCardId = getIntent().getStringExtra("INTENT_VISITING_CARD_ID");
        this.requestOptions = new RequestOptions()
                .placeholder(R.drawable.person_visiting_user_icon)
                .error(R.drawable.person_visiting_user_icon);
        // The chat button is hidden on the current user's own card
        if (app.getAppComponent().getUserSession().getUserInfo() != null
                && app.getAppComponent().getUserSession().getUserInfo().userDTO != null
                && this.visitingCardId.equals(app.getAppComponent().getUserSession().getUserInfo().userDTO.id)) {
            this.chatBtn.setVisibility(View.GONE);
        } else {
            this.chatBtn.setVisibility(View.VISIBLE);
        }
        // onStart shows the loading indicator, and the failure and success paths each hide it
        // again.
        app.getApiRequests()
                .getVisitingCard(new ErrorCallback<HttpResult<VisitingCardInfo>>() {
                    @Override
                    public void onStart() {
                        showLoading();
                    }

                    @Override
                    @CallSuper
                    public void onError(int httpCode, HttpResult errorResult, Throwable throwable) {
                        ErrorDispatcher.dispatchError(this, httpCode, errorResult, throwable);
                    }

                    @Override
                    public void onFailure(int httpCode, HttpResult<VisitingCardInfo> errorBody, Throwable error) {
                        hideLoading();
                        ToastUtils.showHttpErrorToast(VisitingCardActivity.this, errorBody);
                    }

                    @Override
                    public void onSuccess(HttpResult<VisitingCardInfo> result) {
                    	hideLoading();
                        // Stored so that the chat button can later use the person's name.
                        visitingCardInfo = result.data;

                        // A response without data leaves the views as the layout set them and
                        // keeps the chat button inactive.
                        if (visitingCardInfo != null) {
                            name.setText(visitingCardInfo.name);
                            status.setText(visitingCardInfo.job);
                            organizationName.setText(visitingCardInfo.department);

                            // Department and job are shown twice, once in the header and once in
                            // the detail list, so both places need to change together.
                            listOrganizationName.setText(visitingCardInfo.department);
                            listStatus.setText(visitingCardInfo.job);
                            // The text set here is the number that a tap on list_phone dials.
                            listPhone.setText(visitingCardInfo.mobile);
                            listEmail.setText(visitingCardInfo.email);

                            ImageLoader.from(VisitingCardActivity.this)
                                    .loadUrl(visitingCardInfo.portraitUrl)
                                    .apply(requestOptions)
                                    .into(icon);
                        }
                    }
                }, visitingCardId);
    }

    /**
     * One click handler serves the back view, the phone row and the chat button, switching on the
     * view ID.
     */
    @OnClick({R.id.back, R.id.list_phone, R.id.chat_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.list_phone:
                // The number comes from the displayed text, so it is whatever the card filled in;
                // an empty field is ignored.
                String phone = listPhone.getText().toString();
                if (!TextUtils.isEmpty(phone)) {
                    AppUtils.dialPhone(this, phone);
                }
                break;
            case R.id.chat_btn:
                // Ignores taps that come before a card is loaded. The chat opens with the card ID
                // and the person's name.
                if (visitingCardInfo != null) {
                    ChatActivity.start(this, visitingCardId, visitingCardInfo.name);
                }
                break;
            default:
                break;
        }
    }
}
