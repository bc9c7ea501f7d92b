/* Stand-in for the host app's AvaterRelativeLayout: the signed-in user's avatar (a grey circle with the
 * user's initial). */
package com.torbedor.iReader.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbedor.iReader.plugin.PluginRely;

public class AvaterRelativeLayout extends RelativeLayout {
    private final TextView face;

    public AvaterRelativeLayout(Context context) {
        this(context, null);
    }

    public AvaterRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        face = new TextView(context);
        face.setGravity(Gravity.CENTER);
        face.setTextColor(Color.WHITE);
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.OVAL);
        bg.setColor(Color.GRAY);
        face.setBackground(bg);
        addView(face, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        refresh();
    }

    /** Shows the current user's initial. */
    public void refresh() {
        String user = PluginRely.getUserName();
        // A null or empty user name leaves the circle blank; otherwise only the first character is
        // shown, upper-cased, so "reader" shows "R".
        face.setText(user == null || user.isEmpty() ? "" : user.substring(0, 1).toUpperCase());
    }
}
