/* Stand-in for the host app's BaseDialog: an android Dialog without a title whose window size, gravity,
 * offset and dim come from overridable hooks, applied when shown (and on configuration changes). */
package com.torbedor.iReader.ui.window;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
        init();
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    private void init() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window w = getWindow();
        if (w != null) {
            w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    protected int getDialogWidth() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    protected int getDialogHeight() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    protected int getDialogGravity() {
        return Gravity.BOTTOM;
    }

    protected int getOffsetX() {
        return 0;
    }

    protected int getOffsetY() {
        return 0;
    }

    protected float getDimAmount() {
        return 0.5f;
    }

    /** Applies the hooks above to the window. */
    protected void applyWindowAttributes() {
        Window w = getWindow();
        if (w == null) {
            return;
        }
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.width = getDialogWidth();
        lp.height = getDialogHeight();
        lp.gravity = getDialogGravity();
        lp.x = getOffsetX();
        lp.y = getOffsetY();
        float dim = getDimAmount();
        lp.dimAmount = dim;
        if (dim > 0) {
            w.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            w.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        w.setAttributes(lp);
    }

    @Override
    public void show() {
        super.show();
        applyWindowAttributes();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (isShowing()) {
            applyWindowAttributes();
        }
    }
}
