/*
 * Shows a top-end popup menu whose entries come from a JSON array, each entry giving a label and a
 * JS method string. setData stores the array and renders it, and onCreate renders again once the
 * container exists, so data may be set before or after the dialog is created. Each entry's method
 * string is kept on its TextView as a tag. A click hands that string to the listener and then
 * dismisses the dialog.
 */
package com.torbedor.k12.group.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.ui.window.BaseDialog;
import com.torbedor.k12.group.R;
import com.torbedor.k12.group.util.CommonUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public final class JsMenuDialog extends BaseDialog implements View.OnClickListener {
    private LinearLayout container;
    /**
     * Source array, kept so that onCreate can render data that was set before the container
     * existed.
     */
    private JSONArray menuItems;
    private JsMenuListener listener;

    public interface JsMenuListener {
        public void onMenuClick(View v, String jsMethod);
    }

    public JsMenuDialog(Context context) {
        super(context, R.style.dialog_default);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.VERTICAL);
        renderMenu();
        setContentView(container);
    }

    /**
     * Rebuilds the rows from menuItems, and returns without doing anything until both the data and
     * the container exist.
     */
    private void renderMenu() {
        if (menuItems == null || container == null) {
            return;
        }

        container.setBackgroundResource(R.drawable.booklibrary_right_menu_bg);
        // On a re-render the old rows lose their click listeners and are removed, so entries never
        // pile up across setData calls.
        if (container.getChildCount() > 0) {
            CommonUtil.clearClickListener(container);
            container.removeAllViews();
        }

        try {
            int length = menuItems.length();
            for (int i = 0; i < length; i++) {
                JSONObject item = menuItems.optJSONObject(i);
                if (item == null) {
                    continue;
                }
                String btnText = item.optString("btnStr");
                String jsMethod = item.optString("jsMethod");
                // Entries that are not objects, or that have an empty label or method, are skipped
                // and leave no row or divider.
                if (TextUtils.isEmpty(btnText) || TextUtils.isEmpty(jsMethod)) {
                    continue;
                }
                TextView mTV = new TextView(getContext());
                // onClick reads the method string back from this tag.
                mTV.setTag(R.id.tag_menu_js_method, jsMethod);
                mTV.setText(btnText);
                mTV.setLines(1);
                mTV.setSingleLine();
                mTV.setTextColor(getContext().getResources().getColor(R.color.item_h1_text_color));
                mTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelOffset(R.dimen.common_menu_font_size));
                mTV.setGravity(Gravity.CENTER);
                mTV.setOnClickListener(this);
                LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        CommonUtil.dipToPixel2(getContext(), 50));
                container.addView(mTV, mParams);

                // A 0.66dp divider goes between shown entries, each inserted before a later entry.
                if (container.getChildCount() > 1) {
                    View divider = new View(getContext());
                    mParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            CommonUtil.dipToPixel(getContext(), 0.66F));
                    divider.setBackgroundColor(getContext().getResources().getColor(R.color.color_common_divider_line_horiz));
                    container.addView(divider, container.getChildCount() - 1, mParams);
                }
            }
        } catch (Throwable e) {
            LOG.e(e);
        }
    }

    @Override
    protected float getDimAmount() {
        // No dimming, so the page behind stays fully visible around the menu.
        return 0.0f;
    }

    @Override
    protected int getDialogGravity() {
        return Gravity.TOP | Gravity.END;
    }

    @Override
    protected int getDialogWidth() {
        return PluginRely.getAppContext().getResources().getDimensionPixelOffset(R.dimen.common_menu_container_txt_only_with);
    }

    @Override
    protected int getDialogHeight() {
        return LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected int getOffsetX() {
        // Together with the top-end gravity, this places the menu 10dp in from the end edge and
        // 50dp down.
        return CommonUtil.dipToPixel(getContext(), 10);
    }

    @Override
    protected int getOffsetY() {
        return CommonUtil.dipToPixel(getContext(), 50);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 弹窗动画
        PluginRely.setBookDetailWindowAnim(getWindow());
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }

        Object jsMethod = v.getTag(R.id.tag_menu_js_method);

        // 点击回调
        if (listener != null && jsMethod instanceof String) {
            listener.onMenuClick(v, String.valueOf(jsMethod));
        }

        dismiss();
    }

    public void setOnMenuClickListener(JsMenuListener l) {
        listener = l;
    }

    public void setData(JSONArray data) {
        if (data == null) {
            return;
        }
        menuItems = data;
        renderMenu();
    }
}
