// Stand-in for the repackaged range seek bar widget (a copy of an outside library, not served): a small single-thumb seek bar with the members the SDK calls.
package com.drateno.android.sdk.view.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * One thumb on a 0..100 track; dragging it reports the value under the finger as the left value
 * (the right value is the track's end).
 */
public class RangeSeekBar extends View {

    private static final float MIN = 0f;
    /**
     * Bounds are fixed at 0 and 100 here; the library takes its minimum and maximum from XML
     * attributes or setRange.
     */
    private static final float MAX = 100f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;
    private float value = MIN;
    private OnRangeChangedListener listener;

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbRadius = 12 * context.getResources().getDisplayMetrics().density;
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (thumbRadius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    private float trackStart() {
        return getPaddingLeft() + thumbRadius;
    }

    private float trackLength() {
        return Math.max(0f, getWidth() - getPaddingRight() - thumbRadius - trackStart());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        float x = trackStart() + trackLength() * (value - MIN) / (MAX - MIN);
        paint.setStrokeWidth(thumbRadius / 3);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(trackStart(), y, trackStart() + trackLength(), y, paint);
        paint.setColor(Color.RED);
        canvas.drawLine(trackStart(), y, x, y, paint);
        canvas.drawCircle(x, y, thumbRadius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (listener != null) {
                    // isLeft is always true because there is only one thumb; the library reports
                    // which of its two thumbs is touched in range mode.
                    listener.onStartTrackingTouch(this, true);
                }
                moveTo(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                moveTo(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                moveTo(event.getX());
                if (listener != null) {
                    listener.onStopTrackingTouch(this, true);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveTo(float x) {
        float length = trackLength();
        float fraction = length <= 0 ? 0f : Math.min(1f, Math.max(0f, (x - trackStart()) / length));
        value = MIN + fraction * (MAX - MIN);
        invalidate();
        if (listener != null) {
            listener.onRangeChanged(this, value, MAX, true);
        }
    }
}
