/*
 * Builds a dialog that shows a shareable poster and lets the user save it to the system album.
 * setData stores the ShareBean and calls loadPoster. loadPoster sizes the layout for the
 * orientation, then either loads the poster page in a web view or falls back to a generated QR
 * code or an error view. Listener classes in this package read and drive the package-private
 * fields, covering the web view, the alpha animator, the retry button and dismissal. Clicks on the
 * save and close buttons are reported as tracking events.
 */
package com.torbedor.k12.group.ui.dialog;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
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
import com.torbedor.k12.group.util.CommonUtil;

/**
 * @description 生成分享海报弹窗
 */
public final class PosterDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Package-private so the same-package listeners can reach it; the alpha listener fades it in.
     */
    GroupCustomWebView webView;
    TextView saveButton;

    RoundedImageView posterBgView;
    private ImageView qrImageView;
    EmptyView emptyView;
    TextView titleText;

    private ImageView closeView;

    /**
     * Set by setData; loadPoster, showQrCode and trackExpose all dereference it, so it must be set
     * before any of them run.
     */
    ShareBean shareBean;
    ValueAnimator animator;

    boolean pageStarted = false;
    View qrLayout;
    View posterLayout;

    public PosterDialog(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_share_poster, null);
        setContentView(view);
        // A touch outside the dialog does not close it.
        setCanceledOnTouchOutside(false);
        qrImageView = (ImageView) view.findViewById(R.id.share_drcode_image);
        posterBgView = (RoundedImageView) view.findViewById(R.id.share_default_bg);
        posterBgView.setCornerRadius(CommonUtil.dipToPixel2(context, 8));
        qrLayout = view.findViewById(R.id.share_poster_drcode_layout);
        titleText = (TextView) view.findViewById(R.id.share_poster_title);
        posterLayout = view.findViewById(R.id.layout_share_poster);
        closeView = (ImageView) view.findViewById(R.id.share_close);
        closeView.setOnClickListener(this);

        emptyView = (EmptyView) view.findViewById(R.id.empty_view);
        emptyView.setVisibility(View.GONE);
        emptyView.setOnViewClickListener(new PosterRetryListener(this));
        saveButton = (TextView) view.findViewById(R.id.share_button);

        saveButton.setOnClickListener(this);
        // Stays disabled until there is something to save; showQrCode enables it and showLoadError
        // disables it again.
        saveButton.setEnabled(false);

        webView = (GroupCustomWebView) view.findViewById(R.id.share_webview);

        webView.init(new PosterWebViewListener(this));
        webView.setNestedScrollingEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setInDialog(true);
        webView.setmIsNeedShowProgress(false);
        webView.setOnTouchListener(new PosterTouchListener(this));
        setOnDismissListener(new PosterDismissListener(this));

    }

    /**
     * Must receive a non-null bean, since its fields are read at once.
     */
    public void setData(ShareBean shareBean) {
        this.shareBean = shareBean;
        loadPoster(this.shareBean.posterUrl, this.shareBean.url);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Reloading reapplies the landscape or portrait sizes after rotation; before setData there
        // is nothing to reload.
        if (shareBean != null) {
            loadPoster(this.shareBean.posterUrl, this.shareBean.url);
        }
    }

    @Override
    protected int getDialogWidth() {
        return FrameLayout.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected int getDialogGravity() {
        return Gravity.CENTER;
    }

    /**
     * Compact sizes for a phone in landscape. For example, the poster box shrinks from 310x413 dp
     * to 187x250 dp and the QR frame from 220 to 130 dp.
     */
    private void applyLandscapeLayout() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) posterLayout.getLayoutParams();
        layoutParams.width = CommonUtil.dipToPixel2(getContext(), 187);
        layoutParams.height = CommonUtil.dipToPixel2(getContext(), 250);
        posterBgView.setCornerRadius(CommonUtil.dipToPixel2(getContext(), 4));
        RelativeLayout.LayoutParams qrParams = (RelativeLayout.LayoutParams) qrLayout.getLayoutParams();
        qrParams.width = CommonUtil.dipToPixel2(getContext(), 130);
        qrParams.height = CommonUtil.dipToPixel2(getContext(), 130);
        qrParams.bottomMargin = CommonUtil.dipToPixel2(getContext(), 20);
        FrameLayout.LayoutParams qrImgParams = (FrameLayout.LayoutParams) qrImageView.getLayoutParams();
        qrImgParams.width = CommonUtil.dipToPixel2(getContext(), 90);
        qrImgParams.height = CommonUtil.dipToPixel2(getContext(), 90);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) titleText.getLayoutParams();
        titleParams.topMargin = CommonUtil.dipToPixel2(getContext(), 30);
        RelativeLayout.LayoutParams closeParams = (RelativeLayout.LayoutParams) closeView.getLayoutParams();
        closeParams.topMargin = CommonUtil.dipToPixel2(getContext(), 5);
        closeParams.rightMargin = CommonUtil.dipToPixel2(getContext(), 5);
        saveButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        RelativeLayout.LayoutParams btnParams = (RelativeLayout.LayoutParams) saveButton.getLayoutParams();
        btnParams.width = CommonUtil.dipToPixel2(getContext(), 187);
        btnParams.height = CommonUtil.dipToPixel2(getContext(), 36);
        btnParams.topMargin = CommonUtil.dipToPixel2(getContext(), 10);
    }

    /**
     * Default sizes, used in portrait and on tablets in either orientation; they also undo the
     * landscape values after rotating back.
     */
    private void applyPortraitLayout() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) posterLayout.getLayoutParams();
        layoutParams.width = CommonUtil.dipToPixel2(getContext(), 310);
        layoutParams.height = CommonUtil.dipToPixel2(getContext(), 413);
        posterBgView.setCornerRadius(CommonUtil.dipToPixel2(getContext(), 8));
        RelativeLayout.LayoutParams qrParams = (RelativeLayout.LayoutParams) qrLayout.getLayoutParams();
        qrParams.width = CommonUtil.dipToPixel2(getContext(), 220);
        qrParams.height = CommonUtil.dipToPixel2(getContext(), 220);
        qrParams.bottomMargin = CommonUtil.dipToPixel2(getContext(), 40);
        FrameLayout.LayoutParams qrImgParams = (FrameLayout.LayoutParams) qrImageView.getLayoutParams();
        qrImgParams.width = CommonUtil.dipToPixel2(getContext(), 150);
        qrImgParams.height = CommonUtil.dipToPixel2(getContext(), 150);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
        RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) titleText.getLayoutParams();
        titleParams.topMargin = CommonUtil.dipToPixel2(getContext(), 50);
        RelativeLayout.LayoutParams closeParams = (RelativeLayout.LayoutParams) closeView.getLayoutParams();
        closeParams.topMargin = CommonUtil.dipToPixel2(getContext(), 10);
        closeParams.rightMargin = CommonUtil.dipToPixel2(getContext(), 10);
        saveButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        RelativeLayout.LayoutParams btnParams = (RelativeLayout.LayoutParams) saveButton.getLayoutParams();
        btnParams.width = CommonUtil.dipToPixel2(getContext(), 230);
        btnParams.height = CommonUtil.dipToPixel2(getContext(), 45);
        btnParams.topMargin = CommonUtil.dipToPixel2(getContext(), 15);
    }

    void loadPoster(String posterUrl, String url) {
        if (webView == null) {
            return;
        }
        // Only phones switch to the compact layout in landscape; a tablet keeps the portrait
        // sizes.
        if (CommonUtil.isLandscape(getContext()) && !CommonUtil.isTabletDevice()) {
            applyLandscapeLayout();
        } else {
            applyPortraitLayout();
        }
        // The web page is skipped when there is no poster URL or the network type reads -1. A QR
        // code is then drawn from the share URL. If that URL is empty or
        // CommonUtil.getPkgVersionCode() is below 14040253, the error view is shown instead.
        if (TextUtils.isEmpty(posterUrl) || PluginRely.getNetTypeImmediately() == -1) {
            if (TextUtils.isEmpty(url) || CommonUtil.getPkgVersionCode() < 14040253) {
                showLoadError();
            } else {
                showQrCode(url);
            }
        } else {
            // The web view is visible but fully transparent while the empty view shows loading, so
            // the page can render before its alpha is raised.
            emptyView.setVisibility(View.VISIBLE);
            emptyView.loading();
            webView.setVisibility(View.VISIBLE);
            webView.setAlpha(0.0f);
            webView.loadUrl(posterUrl);
        }
    }

    void showQrCode(String url) {
        webView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        posterBgView.setVisibility(View.VISIBLE);
        qrLayout.setVisibility(View.VISIBLE);
        titleText.setVisibility(View.VISIBLE);
        // Falls back to the localized scan prompt when the share has no title.
        titleText.setText(TextUtils.isEmpty(shareBean.title) ? getContext().getString(R.string.text_share_scan) : shareBean.title);
        // The QR bitmap is generated at 134 dp square and placed into the image view, which is
        // sized 150 dp in portrait or 90 dp in landscape.
        int w = CommonUtil.dipToPixel2(getContext(), 134);
        Bitmap qrBitmap = K12Rely.generateQRImage(url, w, w);
        qrImageView.setImageBitmap(qrBitmap);
        saveButton.setEnabled(true);
        // Reported as a failure because the poster page itself was not shown.
        trackExpose(false);
    }

    void showLoadError() {
        webView.setVisibility(View.GONE);
        titleText.setVisibility(View.GONE);
        posterBgView.setVisibility(View.GONE);
        qrLayout.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        emptyView.loadError();
        saveButton.setEnabled(false);
        trackExpose(false);
    }

    @Override
    public void onClick(View v) {
        if (v == saveButton) {
            Bitmap viewBitmap = null;
            try {
                // Captures the poster area as a bitmap with 8 dp rounded corners and writes it to
                // the system album.
                viewBitmap = CommonUtil.getRoundedCornerBitmap(posterLayout, CommonUtil.dipToPixel2(PluginRely.getAppContext(), 8));
                CommonUtil.saveImageToSysAlbum(getContext(), viewBitmap);
            } catch (OutOfMemoryError e) {
                // When memory runs out, the partial bitmap is released and a garbage collection is
                // requested. Other errors are only logged, and the dialog stays open.
                if (viewBitmap != null && !viewBitmap.isRecycled()) {
                    viewBitmap.recycle();
                }
                System.gc();
                LOG.e(e);
            } catch (Throwable e) {
                LOG.e(e);
            }
            // Recorded whether or not the save succeeded.
            trackClick("click_save", "点击保存图片");
        } else if (v == closeView) {
            dismiss();
            trackClick("click_close", "点击关闭按钮");
        }
    }

    /**
     * Builds a click event for the poster page from the given resource type and name and sends it
     * through CommonUtil.
     */
    private static void trackClick(String cli_res_type, String cli_res_name) {
        ShareEventMapData mapData = new ShareEventMapData();
        mapData.page_key = "share_picture_page";
        mapData.page_name = "生成分享海报页面";
        mapData.cli_res_type = cli_res_type;
        mapData.cli_res_name = cli_res_name;
        CommonUtil.clickEvent(mapData);
    }

    void trackExpose(boolean hasImage) {
        // Exposure is only tracked for shares that carry a poster URL. page_source holds the share
        // URL, and type records whether the poster image was shown.
        if (!TextUtils.isEmpty(shareBean.posterUrl)) {
            ShareEventMapData mapData = new ShareEventMapData();
            mapData.page_key = "share_picture_page";
            mapData.page_name = "生成分享海报页面";
            mapData.cli_res_type = "expose";
            mapData.cli_res_name = "页面曝光";
            mapData.page_source = shareBean.url;
            mapData.type = hasImage ? "success" : "fail";
            CommonUtil.showEvent(mapData);
        }
    }
}
