package com.drateno.android.sdk.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.widget.ProgressBar;

import com.drateno.sdk.kit.RR;

/**
 * The SDK's own dialogs: the exit confirmation (reached by name from UIAdapterBase) and the
 * loading dialog shown while a payment talks to the servers.
 */
public class UIUtils {

    private static Dialog loadingDialog;

    /**
     * Asks whether to leave the game; sends the handler what=1 on yes, what=2 on no.
     */
    public void exit(Activity activity, final Handler handler) {
        new AlertDialog.Builder(activity)
                .setMessage(RR.stringTo(activity, "drateno_string_exit_msg"))
                .setPositiveButton(RR.stringTo(activity, "drateno_string_ok"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.sendEmptyMessage(1);
                    }
                })
                .setNegativeButton(RR.stringTo(activity, "drateno_string_exit_no"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.sendEmptyMessage(2);
                    }
                })
                .setCancelable(false)
                .show();
    }

    public static void showLoadingDialog(Activity activity) {
        hideLoadingDialog(activity);
        loadingDialog = new Dialog(activity, RR.style(activity, "Yodo1Dialog"));
        loadingDialog.setContentView(new ProgressBar(activity));
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    public static void hideLoadingDialog(Activity activity) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
}
