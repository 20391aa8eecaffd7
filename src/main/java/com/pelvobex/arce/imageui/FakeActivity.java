package com.pelvobex.arce.imageui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ScreenUtils;
import com.pelvobex.arce.R;
import com.pelvobex.arce.base.ToolbarActivity;

/**
 * Base screen that shows one drawable. The image is stretched to the screen width, and its
 * height is scaled to keep the aspect ratio.
 */
public abstract class FakeActivity extends ToolbarActivity {
    @BindView(R.id.img)
    public ImageView img;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fake);
        // getImageResId is called during onCreate. Subclasses must return a drawable resource id here,
        // not build views.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), getImageResId());
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int newWidth = ScreenUtils.getScreenWidth();
        // Multiplying before dividing keeps integer precision. For example, a 750x1334 bitmap with
        // newWidth 1080 gives 1080*1334/750 = 1920. A zero width would throw.
        int newHeight = newWidth * height / width;
        ViewGroup.LayoutParams layoutParams = img.getLayoutParams();
        layoutParams.height = newHeight;
        img.setLayoutParams(layoutParams);
        img.setImageBitmap(bitmap);
    }

    /**
     * 返回要显示的图片资源
     */
    public abstract int getImageResId();

    /**
     * Only the image is bound to this handler, so every click leads to onImageClicked.
     */
    @OnClick(R.id.img)
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.img:
                onImageClicked();
                break;
        }
    }

    public abstract void onImageClicked();

}
