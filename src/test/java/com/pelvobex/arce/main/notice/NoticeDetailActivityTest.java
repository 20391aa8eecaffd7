package com.pelvobex.arce.main.notice;

import android.Manifest;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvobex.arce.ArceApplication;
import com.pelvobex.arce.R;
import com.pelvobex.arce.TestSupport;
import com.pelvobex.arce.feature.BadgeManager;
import com.pelvobex.arce.login.TestLogin;
import com.pelvobex.arce.photo.ShowPhotoActivity;
import com.pelvobex.core.bean.HttpResult;
import com.pelvobex.core.callback.ResultCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NoticeDetailActivityTest {

    private final ArceApplication app = (ArceApplication) RuntimeEnvironment.getApplication();

    private NoticeDetailActivity open(String id, String title) {
        TestSupport.server().reset();
        TestLogin.logIn("zhangwei", "123456");
        NoticeDetailActivity activity = Robolectric.buildActivity(NoticeDetailActivity.class,
                new Intent(app, NoticeDetailActivity.class).putExtra(NoticeDetailActivity.EXTRA_NOTICE_ID, id)).setup().get();
        TextView titleView = activity.findViewById(R.id.tv_notice_unit_detail);
        TestSupport.idleUntil(() -> title.equals(titleView.getText().toString()));
        return activity;
    }

    private int serverUnreadCount() {
        AtomicReference<Integer> count = new AtomicReference<>();
        app.getLocalDataStore().getUnreadCount(new ResultCallback<HttpResult<Integer>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(HttpResult<Integer> result) {
                count.set(result.data);
            }

            @Override
            public void onError(int code, HttpResult<Integer> result, Throwable error) {
                count.set(-1);
            }
        }, "");
        TestSupport.idleUntil(() -> count.get() != null);
        return count.get();
    }

    @Test
    public void openingAnUnreadNoticeMarksItReadAndLowersTheBadge() {
        BadgeManager badge = app.getAppComponent().getBadgeManager();
        badge.setBadgeCount(8);
        NoticeDetailActivity activity = open("11", "夏季高温作业防护提示");

        assertEquals(7, badge.getBadgeCount());
        assertEquals("城东街道办事处,城西派出所", ((TextView) activity.findViewById(R.id.tv_notice_range_detail)).getText().toString());
        assertEquals("高温天气外出巡查请注意防暑降温，合理安排作业时间。", ((TextView) activity.findViewById(R.id.tv_notice_content)).getText().toString());
        assertEquals(7, serverUnreadCount());
    }

    @Test
    public void anImageAttachmentOpensThePhotoScreen() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        NoticeDetailActivity activity = open("12", "六月份值班表");
        RecyclerView grid = activity.findViewById(R.id.recycler_view);
        NoticeListActivityTest.layout(grid);
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_attachment_icon).performClick();
        TestSupport.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent photo = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowPhotoActivity.class.getName(), photo.getComponent().getClassName());
        ShowPhotoActivity photoActivity = Robolectric.buildActivity(ShowPhotoActivity.class, photo).setup().get();
        photoActivity.image.performClick();
        assertEquals(true, photoActivity.isFinishing());
    }
}
