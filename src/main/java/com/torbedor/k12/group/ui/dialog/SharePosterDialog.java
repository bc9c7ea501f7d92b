/*
 * Shows a share poster in one of three states: a web page loaded from the bean's poster URL, a
 * locally generated QR code for the share URL, or an error view with retry. setData stores the
 * bean and calls showPoster, which sizes the views for the current orientation and picks the
 * state. The web view listener and the error view's retry handler call back into the
 * package-private fields and methods here. The save button is enabled only in the poster and QR
 * states and saves a rounded snapshot of the poster container to the album. Each state change
 * reports an exposure event, and button clicks report click events.
 */
package com.torbedor.k12.group.ui.dialog;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbedor.iReader.plugin.K12Rely;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.ui.view.widget.roundedimageview.RoundedImageView;
import com.torbedor.iReader.ui.window.BaseDialog;
import com.torbedor.k12.group.R;
import com.torbedor.k12.group.model.ShareBean;
import com.torbedor.k12.group.model.ShareEventMapData;
import com.torbedor.k12.group.ui.widget.EmptyView;
import com.torbedor.k12.group.ui.widget.GroupCustomWebView;
import com.torbedor.k12.group.util.GroupUtil;

public final class SharePosterDialog extends BaseDialog implements View.OnClickListener
{
    /**
     * Set by setData; showQrCodeOrError, showQrCode, reportExposure and the retry listener read it
     * without null checks, so setData must run before any of them.
     */
    ShareBean          shareBean;
    TextView           saveButton;
    View               posterLayout;
    TextView           titleView;
    /**
     * A new animator is created on each showWebPoster; the dismiss listener cancels it and clears
     * this field.
     */
    ValueAnimator      fadeAnimator;
    GroupCustomWebView webView;
    EmptyView          emptyView;
    View               qrCodeLayout;
    RoundedImageView   posterBackground;
    /**
     * True between web view event 0 and event 1; it chooses the branch for event 3 in
     * PosterWebViewListener.
     */
    boolean            pageLoaded;
    private ImageView  qrCodeImage;
    private ImageView  closeButton;

    public SharePosterDialog(Context context)
    {
        super(context);
        this.pageLoaded = false;
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_share_poster, null);
        this.setContentView(contentView);
        // Outside taps do not close the dialog; the close button dismisses it.
        this.setCanceledOnTouchOutside(false);
        this.qrCodeImage = (ImageView)contentView.findViewById(R.id.share_drcode_image);
        this.posterBackground = (RoundedImageView)contentView.findViewById(R.id.share_default_bg);
        // This is the initial 8 dp radius; showPoster resets it to 4 dp in phone landscape and to
        // 8 dp otherwise.
        this.posterBackground.setCornerRadius(GroupUtil.dipToPixel2(context, 8));
        this.qrCodeLayout = contentView.findViewById(R.id.share_poster_drcode_layout);
        this.titleView = (TextView)contentView.findViewById(R.id.share_poster_title);
        this.posterLayout = contentView.findViewById(R.id.layout_share_poster);
        this.closeButton = (ImageView)contentView.findViewById(R.id.share_close);
        this.closeButton.setOnClickListener(this);
        this.emptyView = (EmptyView)contentView.findViewById(R.id.empty_view);
        // Stays hidden until showPoster shows it as a loading indicator or showError shows it as
        // the error state.
        this.emptyView.setVisibility(View.GONE);
        this.emptyView.setOnViewClickListener(new PosterEmptyViewListener(this));
        this.saveButton = (TextView)contentView.findViewById(R.id.share_button);
        this.saveButton.setOnClickListener(this);
        // Disabled until a poster or QR code is shown, so nothing can be saved from an empty or
        // loading container.
        this.saveButton.setEnabled(false);
        this.webView = (GroupCustomWebView)contentView.findViewById(R.id.share_webview);
        // The listener receives the load events that set pageLoaded and switch between the poster
        // and the fallback.
        this.webView.init(new PosterWebViewListener(this));
        this.webView.setNestedScrollingEnabled(false);
        this.webView.setHorizontalScrollBarEnabled(false);
        this.webView.setVerticalScrollBarEnabled(false);
        this.webView.setInDialog(true);
        this.webView.setmIsNeedShowProgress(false);
        // Every touch on the web view is consumed, so the poster page cannot be scrolled or
        // clicked inside the dialog.
        this.webView.setOnTouchListener(new PosterTouchBlocker(this));
        this.setOnDismissListener(new PosterDismissListener(this));
    }

    protected final int getDialogWidth()
    {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    protected final int getDialogGravity()
    {
        return Gravity.CENTER;
    }

    /**
     * Stores the bean and at once lays out and loads the poster; an empty posterUrl or url selects
     * the fallback states in showPoster.
     */
    public final void setData(@NonNull ShareBean shareBean)
    {
        this.shareBean = shareBean;
        this.showPoster(this.shareBean.posterUrl, this.shareBean.url);
    }

    /**
     * Re-applies the orientation-specific sizes and reloads the content after a configuration
     * change; before setData there is no bean and nothing happens. A web poster restarts from the
     * loading state.
     */
    public final void onConfigurationChanged(Configuration newConfig)
    {
        if (this.shareBean != null)
            this.showPoster(this.shareBean.posterUrl, this.shareBean.url);
    }

    /** Falls back to a locally generated QR code when the host app is new enough, otherwise shows the error view. */
    void showQrCodeOrError()
    {
        // Same fallback rule as showPoster's second branch: a non-empty share URL and a host
        // version code at or above the threshold give a generated QR code, and anything else gives
        // the error view.
        if (!TextUtils.isEmpty(this.shareBean.url) && GroupUtil.getPkgVersionCode() >= 14040253) {
            this.showQrCode(this.shareBean.url);
        } else {
            this.showError();
        }
    }

    /** Shows the loaded web poster, fading it in. */
    void showWebPoster()
    {
        // Hides the QR card parts and the loading view and leaves the web view, which showPoster
        // made visible at alpha 0.
        this.titleView.setVisibility(View.GONE);
        this.posterBackground.setVisibility(View.GONE);
        this.qrCodeLayout.setVisibility(View.GONE);
        this.saveButton.setEnabled(true);
        this.emptyView.setVisibility(View.GONE);
        // A new 200 ms linear 0-to-1 animator: its update listener sets the web view alpha and its
        // end listener clears the container background.
        this.fadeAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
        this.fadeAnimator.setDuration(200L);
        this.fadeAnimator.setInterpolator(new LinearInterpolator());
        this.fadeAnimator.addUpdateListener(new PosterAlphaUpdateListener(this));
        this.fadeAnimator.addListener(new PosterAnimatorListener(this));
        this.fadeAnimator.start();
        // Reported as a successful exposure.
        this.reportExposure(true);
    }

    final void showPoster(String posterUrl, String qrCodeUrl)
    {
        if (this.webView != null) {
            RelativeLayout.LayoutParams layoutParams;
            // Phone landscape gets the compact sizes; landscape tablets and all portrait layouts
            // get the larger ones. For example, the poster container is 187x250 dp here and
            // 310x413 dp otherwise, a width-to-height ratio of about 0.75 in both.
            if (GroupUtil.isLandscape(this.getContext()) && !GroupUtil.isTabletDevice()) {
                // Layout params are edited in place; the casts require these views to sit in a
                // RelativeLayout and the QR image in a FrameLayout.
                layoutParams = (RelativeLayout.LayoutParams)this.posterLayout.getLayoutParams();
                layoutParams.width = GroupUtil.dipToPixel2(this.getContext(), 187);
                layoutParams.height = GroupUtil.dipToPixel2(this.getContext(), 250);
                this.posterBackground.setCornerRadius(GroupUtil.dipToPixel2(this.getContext(), 4));
                layoutParams = (RelativeLayout.LayoutParams)this.qrCodeLayout.getLayoutParams();
                layoutParams.width = GroupUtil.dipToPixel2(this.getContext(), 130);
                layoutParams.height = GroupUtil.dipToPixel2(this.getContext(), 130);
                layoutParams.bottomMargin = GroupUtil.dipToPixel2(this.getContext(), 20);
                FrameLayout.LayoutParams frameParams = (FrameLayout.LayoutParams) this.qrCodeImage.getLayoutParams();
                frameParams.width = GroupUtil.dipToPixel2(this.getContext(), 90);
                frameParams.height = GroupUtil.dipToPixel2(this.getContext(), 90);
                this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0f);
                layoutParams = (RelativeLayout.LayoutParams)this.titleView.getLayoutParams();
                layoutParams.topMargin = GroupUtil.dipToPixel2(this.getContext(), 30);
                layoutParams = (RelativeLayout.LayoutParams)this.closeButton.getLayoutParams();
                layoutParams.topMargin = GroupUtil.dipToPixel2(this.getContext(), 5);
                layoutParams.rightMargin = GroupUtil.dipToPixel2(this.getContext(), 5);
                this.saveButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
                layoutParams = (RelativeLayout.LayoutParams)this.saveButton.getLayoutParams();
                layoutParams.width = GroupUtil.dipToPixel2(this.getContext(), 187);
                layoutParams.height = GroupUtil.dipToPixel2(this.getContext(), 36);
                layoutParams.topMargin = GroupUtil.dipToPixel2(this.getContext(), 10);
            } else {
                layoutParams = (RelativeLayout.LayoutParams)this.posterLayout.getLayoutParams();
                layoutParams.width = GroupUtil.dipToPixel2(this.getContext(), 310);
                layoutParams.height = GroupUtil.dipToPixel2(this.getContext(), 413);
                this.posterBackground.setCornerRadius(GroupUtil.dipToPixel2(this.getContext(), 8));
                layoutParams = (RelativeLayout.LayoutParams)this.qrCodeLayout.getLayoutParams();
                layoutParams.width = GroupUtil.dipToPixel2(this.getContext(), 220);
                layoutParams.height = GroupUtil.dipToPixel2(this.getContext(), 220);
                layoutParams.bottomMargin = GroupUtil.dipToPixel2(this.getContext(), 40);
                FrameLayout.LayoutParams frameParams = (FrameLayout.LayoutParams) this.qrCodeImage.getLayoutParams();
                frameParams.width = GroupUtil.dipToPixel2(this.getContext(), 150);
                frameParams.height = GroupUtil.dipToPixel2(this.getContext(), 150);
                this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22.0f);
                layoutParams = (RelativeLayout.LayoutParams)this.titleView.getLayoutParams();
                layoutParams.topMargin = GroupUtil.dipToPixel2(this.getContext(), 50);
                layoutParams = (RelativeLayout.LayoutParams)this.closeButton.getLayoutParams();
                layoutParams.topMargin = GroupUtil.dipToPixel2(this.getContext(), 10);
                layoutParams.rightMargin = GroupUtil.dipToPixel2(this.getContext(), 10);
                this.saveButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
                layoutParams = (RelativeLayout.LayoutParams)this.saveButton.getLayoutParams();
                layoutParams.width = GroupUtil.dipToPixel2(this.getContext(), 230);
                layoutParams.height = GroupUtil.dipToPixel2(this.getContext(), 45);
                layoutParams.topMargin = GroupUtil.dipToPixel2(this.getContext(), 15);
            }

            // A web poster needs a non-empty poster URL and a network type other than -1 from
            // PluginRely; otherwise the QR code is tried, and then the error view.
            if (!TextUtils.isEmpty(posterUrl) && PluginRely.getNetTypeImmediately() != -1) {
                // The empty view shows loading while the page loads at alpha 0; showWebPoster
                // later hides it and fades the page in.
                this.emptyView.setVisibility(View.VISIBLE);
                this.emptyView.loading();
                this.webView.setVisibility(View.VISIBLE);
                this.webView.setAlpha(0.0F);
                this.webView.loadUrl(posterUrl);
            } else if (!TextUtils.isEmpty(qrCodeUrl) && GroupUtil.getPkgVersionCode() >= 14040253) {
                this.showQrCode(qrCodeUrl);
            } else {
                this.showError();
            }
        }

    }

    private void showQrCode(String shareUrl)
    {
        this.webView.setVisibility(View.GONE);
        this.emptyView.setVisibility(View.GONE);
        this.posterBackground.setVisibility(View.VISIBLE);
        this.qrCodeLayout.setVisibility(View.VISIBLE);
        this.titleView.setVisibility(View.VISIBLE);
        // Uses the scan prompt string when the bean has no title.
        String title = TextUtils.isEmpty(this.shareBean.title) ? this.getContext().getString(R.string.text_share_scan) : this.shareBean.title;
        this.titleView.setText(title);
        // The bitmap is generated at 134 dp square, whether showPoster sized the image view to 90
        // dp or to 150 dp.
        int size = GroupUtil.dipToPixel2(this.getContext(), 134);
        Bitmap qrBitmap = K12Rely.generateQRImage(shareUrl, size, size);
        this.qrCodeImage.setImageBitmap(qrBitmap);
        // The QR fallback allows saving, but its exposure is reported as fail.
        this.saveButton.setEnabled(true);
        this.reportExposure(false);
    }

    /**
     * Error state: only the empty view shows, in error mode, and PosterEmptyViewListener handles
     * its retry; saving is disabled.
     */
    final void showError()
    {
        this.webView.setVisibility(View.GONE);
        this.titleView.setVisibility(View.GONE);
        this.posterBackground.setVisibility(View.GONE);
        this.qrCodeLayout.setVisibility(View.GONE);
        this.emptyView.setVisibility(View.VISIBLE);
        this.emptyView.loadError();
        this.saveButton.setEnabled(false);
        this.reportExposure(false);
    }

    @Override
    public final void onClick(View view) {
        if (view == this.saveButton) {
            Bitmap saveBitmap = null;

            try {
                // Snapshots the whole poster container with 8 dp rounded corners, converting dp
                // with the app context, then writes the bitmap to the system album.
                saveBitmap = GroupUtil.getRoundedCornerBitmap(this.posterLayout, GroupUtil.dipToPixel2(PluginRely.getAppContext(), 8));
                GroupUtil.saveImageToSysAlbum(this.getContext(), saveBitmap);
            } catch (OutOfMemoryError e) {
                if (saveBitmap != null && !saveBitmap.isRecycled()) {
                    saveBitmap.recycle();
                }

                System.gc();
                LOG.e(e);
            } catch (Throwable e) {
                LOG.e(e);
            }
            // The click is tracked whether or not the save succeeded.
            trackClick("click_save", "点击保存图片");
        } else if (view == this.closeButton) {
            // Dismissal runs the dismiss listener, which cancels any fade.
            this.dismiss();
            trackClick("click_close", "点击关闭按钮");
        }
    }

    /**
     * Sends a click event for the poster page with the given resource type and name.
     */
    private static void trackClick(String clickResType, String clickResName)
    {
        ShareEventMapData data = new ShareEventMapData();
        data.page_key = "share_picture_page";
        data.page_name = "生成分享海报页面";
        data.cli_res_type = clickResType;
        data.cli_res_name = clickResName;
        GroupUtil.clickEvent(data);
    }

    /**
     * Reports only when the bean has a poster URL, putting the share URL in page_source and
     * mapping isWebLoad to success or fail. So a QR code or error view after a poster URL reports
     * fail, and a bean without a poster URL reports nothing.
     */
    private void reportExposure(boolean isWebLoad)
    {
        if (!TextUtils.isEmpty(this.shareBean.posterUrl)) {
            ShareEventMapData data = new ShareEventMapData();
            data.page_key = "share_picture_page";
            data.page_name = "生成分享海报页面";
            data.cli_res_type = "expose";
            data.cli_res_name = "页面曝光";
            data.page_source = this.shareBean.url;
            data.type = isWebLoad ? "success" : "fail";
            GroupUtil.showEvent(data);
        }

    }
}
