/*
 * Builds a small drop-down menu, anchored at the top end of the screen, from a JSONArray of
 * entries. Each entry needs non-empty btnStr and jsMethod strings. Every valid entry becomes a row
 * whose tag holds its jsMethod. Tapping a row passes that string to OnMenuClickListener and closes
 * the menu. rebuildMenu runs both from setData and from onCreate, and does nothing until both the
 * items and the container exist. That lets data arrive before or after creation.
 */
package com.torbedor.k12.group.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.ui.window.BaseDialog;
import com.torbedor.k12.group.R;
import com.torbedor.k12.group.util.GroupUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MoreMenuDialog extends BaseDialog implements View.OnClickListener {

    private LinearLayout container;
    private JSONArray items;
    private OnMenuClickListener listener;

    public MoreMenuDialog(Context con) {
        super(con, R.style.dialog_default);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.VERTICAL);
        rebuildMenu();
        setContentView(container);
    }

    /**
     * Rebuilds from scratch: old rows are passed to GroupUtil.clearClickListener and then removed.
     * Any Throwable while building is logged, and the rows added up to that point stay.
     */
    private void rebuildMenu() {
        if (items != null && container != null) {
            container.setBackgroundResource(R.drawable.booklibrary_right_menu_bg);
            if (container.getChildCount() > 0) {
                GroupUtil.clearClickListener(container);
                container.removeAllViews();
            }
            try {
                TextView txtMenu;
                JSONObject o;
                LinearLayout.LayoutParams prams;
                int count = items.length();
                for (int i = 0; i < count; i++) {
                    o = items.optJSONObject(i);
                    if (o != null) {
                        final String btnStr = o.optString("btnStr");
                        final String jsMethod = o.optString("jsMethod");
                        // An entry missing either its label or its method is skipped without
                        // leaving a gap or a divider.
                        if (TextUtils.isEmpty(btnStr) || TextUtils.isEmpty(jsMethod)) {
                            continue;
                        }
                        txtMenu = new TextView(getContext());
                        // The jsMethod is kept on the view under a fixed tag id, where onClick
                        // reads it back.
                        txtMenu.setTag(R.id.tag_menu_js_method, jsMethod);
                        txtMenu.setText(btnStr);
                        txtMenu.setLines(1);
                        txtMenu.setSingleLine();
                        txtMenu.setTextColor(getContext().getResources().getColor(R.color.item_h1_text_color));
                        txtMenu.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelOffset(R.dimen.common_menu_font_size));
                        txtMenu.setGravity(Gravity.CENTER);
                        txtMenu.setOnClickListener(this);

                        prams = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                GroupUtil.dipToPixel2(getContext(), 50));
                        container.addView(txtMenu, prams);

                        // Dividers go between shown entries, each inserted before a later entry.
                        if (container.getChildCount() > 1) {
                            View line = new View(getContext());
                            line.setBackgroundColor(
                                    getContext().getResources().getColor(R.color.color_common_divider_line_horiz));
                            prams = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    GroupUtil.dipToPixel(getContext(), 0.66f));
                            // Inserting at childCount minus one places the line just above the row
                            // that was just added. For rows A, B and C the order becomes A, line,
                            // B, line, C.
                            container.addView(line, container.getChildCount() - 1, prams);
                        }
                    }
                }
            } catch (Throwable e) {
                LOG.e(e);
            }
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Applies the window animation from PluginRely once the window is attached and getWindow
        // has a window to configure.
        PluginRely.setBookDetailWindowAnim(getWindow());
    }

    protected final int getDialogWidth() {
        return PluginRely.getAppContext().getResources().getDimensionPixelOffset(R.dimen.common_menu_container_txt_only_with);
    }

    protected final int getDialogHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * A dim amount of 0 leaves the screen behind the menu undimmed.
     */
    protected final float getDimAmount() {
        return 0;
    }

    /**
     * Top and end gravity, with offsets of 10dp and 50dp, place the menu near the top-right corner
     * in left-to-right layouts.
     */
    protected final int getDialogGravity() {
        return Gravity.TOP | Gravity.END;
    }

    protected final int getOffsetX() {
        return GroupUtil.dipToPixel(getContext(), 10);
    }

    protected final int getOffsetY() {
        return GroupUtil.dipToPixel(getContext(), 50);
    }

    public final void setOnMenuClickListener(OnMenuClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(View v) {
        if (v == null) {
            return;
        }
        Object object = v.getTag(R.id.tag_menu_js_method);
        // Only rows built by rebuildMenu carry a String tag. The menu closes on every tap, even
        // without a listener.
        if (listener != null && object instanceof String) {
            listener.onMenuClick(v, String.valueOf(object));
        }
        dismiss();
    }

    /**
     * A null array is ignored, so the menu keeps showing its previous items.
     */
    public final void setData(JSONArray items) {
        if (items != null) {
            this.items = items;
            rebuildMenu();
        }
    }

    public interface OnMenuClickListener {
        void onMenuClick(View view, String jsMethod);
    }

}
