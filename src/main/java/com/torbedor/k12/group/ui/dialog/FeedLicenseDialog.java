/*
 * Shows a full-screen licence text whose confirm button appears only after the user scrolls the
 * text to its bottom. The title and content must be given through setTitleAndContent before the
 * dialog is created, since onCreate copies them into the views once. Tapping confirm records
 * through GroupUtil.setFeedLicenseShow that the licence has been shown, then closes the dialog.
 */
package com.torbedor.k12.group.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbedor.iReader.ui.window.BaseDialog;
import com.torbedor.k12.group.R;
import com.torbedor.k12.group.ui.widget.GroupFeedLicenseScrollView;
import com.torbedor.k12.group.util.GroupUtil;

public final class FeedLicenseDialog extends BaseDialog implements View.OnClickListener,
GroupFeedLicenseScrollView.OnBottomListener {
	private TextView titleView;
	private TextView contentView;
	private String title;
	private String content;
	private GroupFeedLicenseScrollView scrollView;
	private View confirmButton;
	private View confirmDivider;

    public FeedLicenseDialog(Context context) {
        super(context);
    }

    /**
     * Width and height both return MATCH_PARENT, asking for a dialog that fills the screen.
     */
    protected final int getDialogWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    protected final int getDialogHeight() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_feed_license);
        titleView = (TextView) findViewById(R.id.tv_feed_license_title);
        contentView = (TextView) findViewById(R.id.tv_feed_license_content);
        confirmButton = (TextView) findViewById(R.id.btn_agree);
        confirmDivider = findViewById(R.id.btn_agree_divide);
        // The confirm button and its divider start hidden. onGroupFeedLicenseScrollBottom reveals
        // them.
        confirmButton.setVisibility(View.GONE);
        confirmDivider.setVisibility(View.GONE);
        titleView.setText(title);
        contentView.setText(content);
        scrollView = (GroupFeedLicenseScrollView) findViewById(R.id.scrollView);
        scrollView.setGroupFeedLicenseScrollBottomListener(this);
		// The confirm button is the only view with this listener, so every onClick call is a
		// confirmation.
		confirmButton.setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {
        GroupUtil.setFeedLicenseShow();
        dismiss();
    }
    
    public final void setTitleAndContent(String title, String content) {
		this.content = content;
		this.title = title;
    }

	@Override
    public final void onGroupFeedLicenseScrollBottom() {
        confirmButton.setVisibility(View.VISIBLE);
        confirmDivider.setVisibility(View.VISIBLE);
        // Unregistering after the first bottom event means the reveal happens once, and later
        // scrolls cause no more callbacks.
        scrollView.setGroupFeedLicenseScrollBottomListener(null);
    }
}
