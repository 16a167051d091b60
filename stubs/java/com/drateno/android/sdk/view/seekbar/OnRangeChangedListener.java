// Stand-in for the repackaged range seek bar widget (a copy of an outside library, not served): a small single-thumb seek bar with the members the SDK calls.
package com.drateno.android.sdk.view.seekbar;

public interface OnRangeChangedListener {

    void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser);

    void onStartTrackingTouch(RangeSeekBar view, boolean isLeft);

    void onStopTrackingTouch(RangeSeekBar view, boolean isLeft);
}
