/*
 * Shows an action menu for a single news item, with stick-to-top and delete options and a bottom
 * area that closes it. setData must be called before the dialog is created, because onCreate reads
 * the item to decide whether stick-to-top is shown and which label it carries. Each action hands
 * the same item back through OnNewsItemMenuListener and then closes the dialog.
 */
package com.torbedor.k12.group.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torbedor.iReader.ui.window.BaseDialog;
import com.torbedor.k12.group.R;
import com.torbedor.k12.group.model.bean.GroupNewsItem;

public final class NewsItemMenuDialog extends BaseDialog implements View.OnClickListener {
    private View stickTopView;
    private View bottomButtons;
    private View deleteView;
    private OnNewsItemMenuListener listener;
    private GroupNewsItem newsItem;
    private TextView stickTopText;


    public NewsItemMenuDialog(Context context) {
        super(context);
    }

    public final void setOnClickListener(OnNewsItemMenuListener listener) {
        this.listener = listener;
    }

    public final void setData(GroupNewsItem newsItem) {
        this.newsItem = newsItem;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_item_edit_select);
        stickTopView = findViewById(R.id.dialog_edit_select_stick_top);
        deleteView = findViewById(R.id.dialog_edit_select_delete);
        bottomButtons = findViewById(R.id.dialog_bottom_button_layout);
        stickTopText = (TextView) findViewById(R.id.dialog_set_top_text);
        // Stick-to-top is hidden only when the item is the user's own and the user is not the
        // owner. In every other combination it is shown.
        if (newsItem.isMySelf() && !newsItem.isUserOwner()) {
            stickTopView.setVisibility(View.GONE);
        } else {
            stickTopView.setVisibility(View.VISIBLE);
        }
        // The label switches between the pin and unpin wording based on whether the item is
        // already pinned.
        stickTopText.setText(newsItem.isPinedTop() ? "取消置顶" : "置顶");
        stickTopView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        bottomButtons.setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {
        if (v == stickTopView) {
            if (listener != null)
                listener.onSelectStickTop(newsItem);
            dismiss();
        } else if (v == deleteView) {
            if (listener != null)
                listener.onSelectDelete(newsItem);
            dismiss();
        } else if (v == bottomButtons) {
            dismiss();
        }
    }

    public interface OnNewsItemMenuListener {
        void onSelectStickTop(GroupNewsItem newsItem);

        void onSelectDelete(GroupNewsItem newsItem);
    }

}
