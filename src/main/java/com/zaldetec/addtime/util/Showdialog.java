/*
 * Shows a dialog that asks whether to delete, with a delete button and a cancel button, and hands
 * each button press to one method of the caller's OnClickListeners.
 */
package com.zaldetec.addtime.util;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

//删除确认弹窗
public class Showdialog {

    /**
     * Builds a new dialog on each call. listeners must not be null, because both button handlers
     * call it without a check.
     */
    public void showdelete(Context context, final OnClickListeners listeners) {
        new AlertDialog.Builder(context)
                .setMessage("确定删除吗？")
                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listeners.onCancel();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listeners.determine();
                    }
                })
                .create().show();
    }

    public interface OnClickListeners {
        void determine();

        void onCancel();
    }
}
