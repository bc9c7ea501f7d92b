package com.torbedor.k12.group;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.torbedor.iReader.plugin.PluginRely;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/**
 * The plug-in's start: does the host's part and no more. Starts the backend replacement, signs in
 * the user named by -Duser, opens the URL given by -Durl through PluginRely.startActivityOrFragment,
 * runs the main looper until the page has loaded, writes a PNG of the screen to -Dpng and prints the
 * texts the screen shows. Dialogs showing then are drawn over the activity where their window sits,
 * and their texts printed after the activity's. The display is the PNG's size, 480×854 px.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h854dp-mdpi")
public class Launcher extends PluginTestBase {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Launcher.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        signIn(System.getProperty("user", "owner"));
        open(System.getProperty("url", "plugin://pluginwebdiff_k12group/GroupCreateFragment"));
        // Loaded once no request has been sent for a second.
        int sent = -1;
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < 1000) {
            idle();
            Thread.sleep(50);
            if (PluginRely.httpRequests.size() != sent) {
                sent = PluginRely.httpRequests.size();
                quietSince = System.currentTimeMillis();
            }
        }
        View root = host.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(854, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 854);
        Bitmap bitmap = Bitmap.createBitmap(480, 854, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        printTexts(root);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                drawDialog(dialog, canvas);
            }
        }
        try (FileOutputStream out = new FileOutputStream(System.getProperty("png", "screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Draws a dialog's window at its size, gravity and offset, over the dim it asks for, and prints its texts. */
    private static void drawDialog(Dialog dialog, Canvas canvas) {
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        View view = dialog.getWindow().getDecorView();
        view.measure(spec(lp.width, 480), spec(lp.height, 854));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Rect frame = new Rect();
        Gravity.apply(lp.gravity, view.getMeasuredWidth(), view.getMeasuredHeight(), new Rect(0, 0, 480, 854),
                lp.x, lp.y, frame);
        if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
            canvas.drawColor(Color.argb(Math.round(lp.dimAmount * 255), 0, 0, 0));
        }
        canvas.save();
        canvas.translate(frame.left, frame.top);
        view.draw(canvas);
        canvas.restore();
        printTexts(view);
    }

    private static int spec(int size, int screen) {
        if (size == ViewGroup.LayoutParams.MATCH_PARENT) {
            return View.MeasureSpec.makeMeasureSpec(screen, View.MeasureSpec.EXACTLY);
        }
        if (size == ViewGroup.LayoutParams.WRAP_CONTENT) {
            return View.MeasureSpec.makeMeasureSpec(screen, View.MeasureSpec.AT_MOST);
        }
        return View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
