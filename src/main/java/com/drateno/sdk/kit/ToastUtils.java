/*
 * Shows toasts through a compatibility wrapper from any thread. Each public method wraps creation
 * and display in a Runnable and hands it to one dispatcher, which runs it on the main thread.
 */
package com.drateno.sdk.kit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import com.drateno.sdk.kit.toast.ToastCompat;

public class ToastUtils {

    public static void showToast(final Context context, final CharSequence message) {
        show(new Runnable() {
            @Override
            public void run() {
                ToastCompat.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void showCenterToast(final Context context, final CharSequence message) {
        show(new Runnable() {
            @Override
            public void run() {
                ToastCompat toast = ToastCompat.makeText(context, message, Toast.LENGTH_SHORT);
                // Centres the toast with zero x and y offset.
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
    }

    public static void showToast(final Context context, final CharSequence message, final int duration) {
        show(new Runnable() {
            @Override
            public void run() {
                ToastCompat.makeText(context, message, duration).show();
            }
        });
    }

    private static void show(Runnable toast) {
        // Off the main thread, the Runnable is posted to a main-looper Handler and runs later, so
        // the caller returns before the toast appears. On the main thread it runs at once.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            new Handler(Looper.getMainLooper()).post(toast);
        } else {
            toast.run();
        }
    }
}
