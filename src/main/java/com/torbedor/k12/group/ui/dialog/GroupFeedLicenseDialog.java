/*
 * Shows a full-screen license text whose agree button stays hidden until the user scrolls to the
 * bottom. Title and content must be set with setTitleAndContent before the dialog is first shown,
 * because onCreate copies them into the views only once. The scroll view's bottom callback reveals
 * the button and its divider. Pressing agree records acceptance through CommonUtil and dismisses
 * the dialog.
 */
package com.torbedor.k12.group.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torbedor.iReader.ui.window.BaseDialog;
import com.torbedor.k12.group.R;
import com.torbedor.k12.group.ui.widget.GroupFeedLicenseScrollView;
import com.torbedor.k12.group.util.CommonUtil;

/**
 * @description 信息流协议弹窗
 */
public final class GroupFeedLicenseDialog extends BaseDialog implements View.OnClickListener, GroupFeedLicenseScrollView.OnScrollBottomListener {

    private TextView titleText;
    private TextView contentText;
    private View agreeButton;
    private View agreeDivider;
    private GroupFeedLicenseScrollView scrollView;
    private String title;
    private String content;

    public GroupFeedLicenseDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_feed_license);
        titleText = (TextView) findViewById(R.id.tv_feed_license_title);
        contentText = (TextView) findViewById(R.id.tv_feed_license_content);
        agreeButton = (TextView) findViewById(R.id.btn_agree);
        agreeDivider = findViewById(R.id.btn_agree_divide);
        // Hidden at the start so the user can only agree after scrolling to the end.
        agreeButton.setVisibility(View.GONE);
        agreeDivider.setVisibility(View.GONE);
        titleText.setText(title);
        contentText.setText(content);
        scrollView = (GroupFeedLicenseScrollView) findViewById(R.id.scrollView);
        scrollView.setGroupFeedLicenseScrollBottomListener(this);
        agreeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the agree button registers this listener, so any click here counts as acceptance.
        CommonUtil.setFeedLicenseShow();
        dismiss();
    }

    @Override
    protected int getDialogWidth() {
        return FrameLayout.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int getDialogHeight() {
        return FrameLayout.LayoutParams.MATCH_PARENT;
    }

    /**
     * Takes effect only if called before onCreate; calls after the dialog is created leave the
     * displayed text unchanged.
     */
    public void setTitleAndContent(String title, String content) {
        this.content = content;
        this.title = title;
    }

    @Override
    public void onGroupFeedLicenseScrollBottom() {
        agreeButton.setVisibility(View.VISIBLE);
        agreeDivider.setVisibility(View.VISIBLE);
        // Unregistering makes the reveal happen once, even if the bottom is reached again.
        scrollView.setGroupFeedLicenseScrollBottomListener(null);
    }
}
