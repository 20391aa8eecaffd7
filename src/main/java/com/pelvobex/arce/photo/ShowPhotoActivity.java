/*
 * Full-screen photo viewer that shows either a drawable resource or an image loaded from a path
 * into a zoomable PhotoView, and closes when the photo is tapped. Each of the two starters puts
 * one extra into a Bundle and delegates to start. onCreate prefers the resource id and loads the
 * path only when no id was given. Loaded bitmaps pass through transform, which a subclass can
 * override to change them before display.
 */
package com.pelvobex.arce.photo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.pelvobex.arce.ArceApplication;
import com.pelvobex.arce.R;
import com.pelvobex.arce.media.ImageLoader;
import com.pelvobex.core.activity.BaseActivity;
import com.pelvobex.core.util.LogUtil;

public class ShowPhotoActivity extends BaseActivity<ArceApplication> {

    @BindView(R.id.image)
    public PhotoView image;

    /**
     * -1 means no resource id was passed.
     */
    private int imageResId;
    private String imagePath;

    public static void startWithFile(Context from, String uriPath) {
        Bundle bundle = new Bundle();
        bundle.putString("intent_show_photo_file_path", uriPath);
        start(from, bundle);
    }

    public static void startWithResource(Context from, int resId) {
        Bundle bundle = new Bundle();
        bundle.putInt("intent_show_photo_res_id", resId);
        start(from, bundle);
    }

    public static void start(Context from, Bundle bundle) {
        Intent intent = new Intent(from, ShowPhotoActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(bundle);
        // setFlags replaces the flags added above, leaving FLAG_ACTIVITY_NEW_TASK as the only
        // flag; that flag lets callers start this from a non-Activity Context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        from.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_photo_activity);

        // -1 is the default when the extra is absent. If neither extra is present, the view stays
        // empty but still closes on tap.
        imageResId = getIntent().getIntExtra("intent_show_photo_res_id", -1);
        imagePath = getIntent().getStringExtra("intent_show_photo_file_path");

        if (imageResId != -1) {// 优先显示传入的图片资源
            image.setImageResource(imageResId);
        } else if (!TextUtils.isEmpty(imagePath)) {
            // The bitmap arrives asynchronously through this target and goes through transform
            // before it is shown.
            ImageLoader.from(this).asBitmap().loadUrl(imagePath).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    Bitmap bitmap = transform(resource);
                    image.setImageBitmap(bitmap);
                }
            });
        }

        image.setOnPhotoTapListener(new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(ImageView view, float x, float y) {
                LogUtil.log("image tap ");
                finish();
            }
        });
    }


    /**
     * Hook for subclasses; this version returns the bitmap unchanged.
     */
    protected Bitmap transform(Bitmap source) {
        return source;
    }

    @Override
    protected boolean usesStatusBar() {
        return false;
    }
}
