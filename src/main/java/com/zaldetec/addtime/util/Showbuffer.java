/*
 * Shows a modal spinner dialog that a touch outside can't close, and hides it again on request.
 */
package com.zaldetec.addtime.util;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;

//加载弹窗
public class Showbuffer {
    private Dialog dialog;

    public Showbuffer showdialog(Activity activity) {
        dialog = new Dialog(activity);
        dialog.setContentView(new ProgressBar(activity));
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return this;
    }

    /**
     * Dismisses only the dialog from the last showdialog call. It does nothing if showdialog was
     * never called or that dialog is already gone.
     */
    public void closedialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
