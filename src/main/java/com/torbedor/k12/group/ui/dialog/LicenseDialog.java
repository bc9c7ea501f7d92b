/*
 * Shows a full-screen license dialog that keeps its agree button and divider hidden until the user
 * scrolls the text to the bottom. Title and content are kept in fields, so setTitleAndContent
 * works before or after onCreate. The scroll view calls onGroupFeedLicenseScrollBottom, which
 * reveals the button and then unregisters itself, so the reveal happens only once per showing.
 * Each call to show hides the button again and registers the listener again. Tapping agree records
 * the license through GroupUtils.setFeedLicenseShow and dismisses the dialog.
 */
package com.torbedor.k12.group.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torbedor.iReader.ui.window.BaseDialog;
import com.torbedor.k12.group.R;
import com.torbedor.k12.group.ui.widget.GroupFeedLicenseScrollView;
import com.torbedor.k12.group.util.GroupUtils;

public final class LicenseDialog extends BaseDialog implements OnClickListener, GroupFeedLicenseScrollView.GroupFeedLicenseScrollBottomListener {

    private GroupFeedLicenseScrollView mScrollView;
    private TextView mTitleView;
    private TextView mContentView;
    private View mAgreeButton;
    private View mButtonDivider;
    private String mTitle;
    private String mContent;

    public LicenseDialog(Context context) {
        super(context);
    }

    /**
     * Both dimensions are MATCH_PARENT, so the dialog covers the whole screen.
     */
    protected int getDialogWidth() {
        return FrameLayout.LayoutParams.MATCH_PARENT;
    }

    protected int getDialogHeight() {
        return FrameLayout.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_feed_license);
        mTitleView = (TextView) findViewById(R.id.tv_feed_license_title);
        mContentView = (TextView) findViewById(R.id.tv_feed_license_content);
        mAgreeButton = (TextView) findViewById(R.id.btn_agree);
        mButtonDivider = (View) findViewById(R.id.btn_agree_divide);
        // The button and divider start hidden; only the scroll-bottom callback makes them visible.
        mAgreeButton.setVisibility(View.GONE);
        mButtonDivider.setVisibility(View.GONE);
        // These apply any title and content that setTitleAndContent stored before the views
        // existed.
        mTitleView.setText(mTitle);
        mContentView.setText(mContent);
        mScrollView = (GroupFeedLicenseScrollView) findViewById(R.id.scrollView);
        mScrollView.setGroupFeedLicenseScrollBottomListener(this);
        // Only the agree button gets this listener, so onClick does not check which view was
        // tapped.
        mAgreeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        GroupUtils.setFeedLicenseShow();
        this.dismiss();
    }

    /**
     * Before onCreate the views are null, so only the fields are set and onCreate shows them
     * later.
     */
    public void setTitleAndContent(String title, String content) {
        mContent = content;
        mTitle = title;
        if (mTitleView != null) {
            mTitleView.setText(mTitle);
        }
        if (mContentView != null) {
            mContentView.setText(mContent);
        }
    }

    @Override
    public void show() {
        // Dialog.show runs onCreate on the first display, so the views used below are set after
        // this call.
        super.show();
        mAgreeButton.setVisibility(View.GONE);
        mButtonDivider.setVisibility(View.GONE);
        mScrollView.setGroupFeedLicenseScrollBottomListener(this);
    }

    @Override
    public void onGroupFeedLicenseScrollBottom() {
        mAgreeButton.setVisibility(View.VISIBLE);
        mButtonDivider.setVisibility(View.VISIBLE);
        // Clearing the listener stops repeated callbacks; show registers it again for the next
        // display.
        mScrollView.setGroupFeedLicenseScrollBottomListener(null);
    }
}
