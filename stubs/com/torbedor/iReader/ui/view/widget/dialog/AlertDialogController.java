/* Stand-in for the host app's AlertDialogController: shows a real AlertDialog; the listener hears 11
 * for the positive button (btn3, or btn2 if btn3 is empty), 1 for btn1 and 12 for a middle btn2. */
package com.torbedor.iReader.ui.view.widget.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

public class AlertDialogController {
    /** The last dialog any controller showed. */
    public static volatile AlertDialog lastDialog;

    private IDefaultFooterListener listener;
    private AlertDialog dialog;

    public void setListenerResult(IDefaultFooterListener listener) {
        this.listener = listener;
    }

    public void showDialog(Activity activity, String content, String title, String btn1, String btn2, String btn3,
                           boolean cancelable, boolean cancelOnTouchOutside) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                if (listener == null) {
                    return;
                }
                listener.onEvent(which == DialogInterface.BUTTON_POSITIVE ? 11
                        : which == DialogInterface.BUTTON_NEUTRAL ? 12 : 1, null);
            }
        };
        AlertDialog.Builder b = new AlertDialog.Builder(activity);
        if (!TextUtils.isEmpty(title)) {
            b.setTitle(title);
        }
        b.setMessage(content);
        String positive = !TextUtils.isEmpty(btn3) ? btn3 : btn2;
        if (!TextUtils.isEmpty(btn1)) {
            b.setNegativeButton(btn1, click);
        }
        if (!TextUtils.isEmpty(btn2) && !TextUtils.isEmpty(btn3)) {
            b.setNeutralButton(btn2, click);
        }
        if (!TextUtils.isEmpty(positive)) {
            b.setPositiveButton(positive, click);
        }
        b.setCancelable(cancelable);
        dialog = b.create();
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        dialog.show();
        lastDialog = dialog;
    }

    public AlertDialog getDialog() {
        return dialog;
    }
}
