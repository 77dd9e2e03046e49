/*
 * ImageView subclass that installs a PhotoViewAttacher in its constructor, which takes over the
 * view's scale type, touch handling and matrix. Every new drawable resets the zoom through the
 * attacher's update.
 */
package com.solletra.imatch.widget.photo.zoom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 可缩放的图片控件，手势由 PhotoViewAttacher 处理
 */
public class PhotoView extends ImageView {

    private PhotoViewAttacher mAttacher;

    public PhotoView(Context context) {
        // Both constructors lead to the two-argument one, so the attacher exists after
        // construction.
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mAttacher = new PhotoViewAttacher(this);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // 父类构造时也会调用这里，那时 mAttacher 还没创建
        if (mAttacher != null) {
            mAttacher.update();
        }
    }

    public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
        // This can be called any time after construction; a null listener turns tap callbacks off.
        mAttacher.setOnPhotoTapListener(listener);
    }
}
