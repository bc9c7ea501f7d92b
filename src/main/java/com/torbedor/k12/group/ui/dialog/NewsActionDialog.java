/*
 * Bottom action sheet for one group news item, offering pin/unpin and delete. setData has to run
 * before the dialog is first shown, because onCreate reads the item to decide whether the pin row
 * appears and which label it shows. Each choice passes the same item back through the listener and
 * then dismisses. Tapping the bottom layout only dismisses.
 */
package com.torbedor.k12.group.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torbedor.iReader.ui.window.BaseDialog;
import com.torbedor.k12.group.R;
import com.torbedor.k12.group.model.bean.GroupNewsItem;

public final class NewsActionDialog extends BaseDialog implements View.OnClickListener {
    private View bottomButtonLayout;
    private View stickTopView;
    private TextView topTextView;
    private View deleteView;
    private NewsActionListener listener;
    private GroupNewsItem newsItem;

    public interface NewsActionListener {

        public void onSelectStickTop(GroupNewsItem newsItem);

        public void onSelectDelete(GroupNewsItem newsItem);
    }

    public NewsActionDialog(Context context) {
        super(context);
    }


    public void setOnClickListener(NewsActionListener listener) {
        this.listener = listener;
    }

    public void setData(GroupNewsItem newsItem) {
        this.newsItem = newsItem;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_item_edit_select);

        stickTopView = findViewById(R.id.dialog_edit_select_stick_top);
        deleteView = findViewById(R.id.dialog_edit_select_delete);
        bottomButtonLayout = findViewById(R.id.dialog_bottom_button_layout);
        topTextView = (TextView) findViewById(R.id.dialog_set_top_text);

        // 自己发布的内容且不是群主时不显示置顶
        if (!(newsItem.isMySelf() && !newsItem.isUserOwner())) {
            stickTopView.setVisibility(View.VISIBLE);
        } else {
            stickTopView.setVisibility(View.GONE);
        }
        // The label follows the current pin state, so the same row both pins and unpins.
        topTextView.setText(newsItem.isPinedTop() ? "取消置顶" : "置顶");
        stickTopView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        bottomButtonLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        if (v == stickTopView) {
            if (listener != null) {
                listener.onSelectStickTop(newsItem);
            }
            dismiss();
        } else if (v == deleteView) {
            if (listener != null) {
                listener.onSelectDelete(newsItem);
            }
            dismiss();
        } else if (v == bottomButtonLayout) {
            dismiss();
        }
    }
}
