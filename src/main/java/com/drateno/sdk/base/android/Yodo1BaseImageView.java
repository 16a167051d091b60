/*
 * AppCompatImageView subclass that only passes each of the three standard view constructors on to
 * its parent and adds no behaviour of its own.
 */
package com.drateno.sdk.base.android;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 图片显示View，最大化的兼容性。
 */
public class Yodo1BaseImageView extends AppCompatImageView {

    public Yodo1BaseImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Yodo1BaseImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public Yodo1BaseImageView(Context context) {
        super(context);
    }
}
