/*
 * Shows a centered, fixed-width popup for one capture detail: a background image, the avatar, nick
 * and reward text, a row of thumbnails and an optional first-share coin tip. From it the user can
 * close the popup, save the capture area to the gallery, or open a share picker. The constructor
 * wires the views and listeners, but content is drawn only once setData supplies a detail, because
 * refreshViews returns early while the detail is null. Exposure and click analytics events carry
 * the detail's workId as matchId when it is present. A CaptureCallback set by the caller is told
 * about share clicks.
 */
package com.torbedor.k12.group.ui.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbedor.iReader.Platform.Collection.behavior.EventMapData;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.window.BaseDialog;
import com.torbedor.k12.group.R;
import com.torbedor.k12.group.callback.CircleRequests;
import com.torbedor.k12.group.model.ShareBean;
import com.torbedor.k12.group.ui.widget.AdapterImageView;
import com.torbedor.k12.group.util.CommonUtil;
import com.torbedor.k12.group.util.ShareUtils;

import java.util.HashMap;
import java.util.Map;

public final class CaptureShareDialog extends BaseDialog implements View.OnClickListener {

    private View rootView;
    private View closeButton;
    private View saveButton;
    private View confirmButton;
    private AdapterImageView headView;
    private TextView nickNameText;
    private TextView rewardText;
    private ViewGroup imageContainer;
    private TextView firstShareTipText;

    /**
     * The area passed to SaveToGalleryTask when saving; refreshViews also paints the fetched
     * background image onto it.
     */
    private View captureView;

    private CaptureCallback callback;

    public CaptureShareDialog(Context context) {
        super(context, R.style.dialog_default);
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_do_capture, null);
        setContentView(rootView);
        setCanceledOnTouchOutside(false);

        closeButton = rootView.findViewById(R.id.iv_close);
        headView = (AdapterImageView) rootView.findViewById(R.id.head_view);
        // The avatar stays square (1:1) with a 29dp corner radius, and shows the default avatar
        // until CommonUtil.setCover loads item.avatar.
        headView.setRoundRadius(CommonUtil.dipToPixel2(getContext(), 29));
        headView.setWH(1, 1);
        headView.setDefaultImageBitmap(VolleyLoader.getInstance().get(getContext(), R.drawable.idea_default_avatar));
        nickNameText = (TextView) rootView.findViewById(R.id.tv_nick_name);
        rewardText = (TextView) rootView.findViewById(R.id.tv_reward);
        imageContainer = (ViewGroup) rootView.findViewById(R.id.image_container);
        captureView = rootView.findViewById(R.id.capture_view);
        firstShareTipText = (TextView) rootView.findViewById(R.id.tv_first_share_tip);
        confirmButton = rootView.findViewById(R.id.btn_confirm);
        // Both action buttons get the same accent-colored shape drawable, with 53dp as the last
        // size argument.
        confirmButton.setBackgroundDrawable(CommonUtil.getShapeDrawable(getContext().getResources().getColor(R.color.colorAccent), 0, 0, CommonUtil.dipToPixel2(getContext(), 53)));
        saveButton = rootView.findViewById(R.id.btn_save);
        saveButton.setBackgroundDrawable(CommonUtil.getShapeDrawable(getContext().getResources().getColor(R.color.colorAccent), 0, 0, CommonUtil.dipToPixel2(getContext(), 53)));
        closeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        // work is still null at this point, so this call returns at once; setData is what draws
        // the content.
        refreshViews();
    }

    @Override
    public final void show() {
        super.show();

        EventMapData eventMapData = new EventMapData();
        // The exposure event uses a different page_type from the click events sent by trackClick.
        eventMapData.page_type = "works_popup_share_page";
        eventMapData.page_name = "晒奖状作品弹窗";
        eventMapData.cli_res_name = "页面曝光";
        eventMapData.cli_res_type = "expose";
        // matchId is attached only when a detail with a non-empty workId has been set; otherwise
        // the event is sent without ext.
        if (work != null && !TextUtils.isEmpty(work.workId)) {
            Map<String, String> extras = new HashMap<>();
            extras.put("matchId", work.workId);
            eventMapData.ext = extras;
        }

        CommonUtil.showEvent(eventMapData);
    }

    private void trackClick(String resType) {
        EventMapData eventMapData = new EventMapData();
        eventMapData.page_type = "works_popup_share_award";
        eventMapData.page_name = "晒奖状作品弹窗";
        eventMapData.cli_res_type = resType;
        // Only these three resType values get a cli_res_name; any other value leaves the name
        // unset but still sends the event.
        if ("click_savephoto".equals(resType)) {
            eventMapData.cli_res_name = "点击保存到相册";
        } else if ("click_share".equals(resType)) {
            eventMapData.cli_res_name = "点击分享";
        } else if ("click_close".equals(resType)) {
            eventMapData.cli_res_name = "点击关闭";
        }

        if (work != null && !TextUtils.isEmpty(work.workId)) {
            Map<String, String> extras = new HashMap<>();
            extras.put("matchId", work.workId);
            eventMapData.ext = extras;
        }

        CommonUtil.clickEvent(eventMapData);
    }

    private void refreshViews() {
        // Guards the constructor call, where work is still null, and any call made before setData.
        if (rootView == null || work == null) {
            return;
        }

        CircleRequests.CaptureDetail item = work;

        // The background comes from the bitmap cache first, and VolleyLoader.get is used only on a
        // miss or a recycled bitmap. If neither gives a usable bitmap, the capture view keeps its
        // existing background.
        if (!TextUtils.isEmpty(item.backImage)) {
            String backUrl = PluginRely.getDownloadFullIconPathHashCode(item.backImage);
            // The bitmap is requested at 310x393 dp, matching the dialog's 310dp width.
            int backWidth = CommonUtil.dipToPixel2(getContext(), 310);
            int backHeight = CommonUtil.dipToPixel2(getContext(), 393);
            Bitmap bitmap = VolleyLoader.getInstance().getCachedBitmap(backUrl, backWidth, backHeight);
            if (bitmap == null || bitmap.isRecycled()) {
                bitmap = VolleyLoader.getInstance().get(backUrl, backWidth, backHeight);
            }
            if (bitmap != null && !bitmap.isRecycled()) {
                captureView.setBackgroundDrawable(new BitmapDrawable(bitmap));
            }
        }
        CommonUtil.setCover(headView, item.avatar);
        nickNameText.setText(item.nick);
        rewardText.setText(item.reward);

        // Cleared first so that a second setData replaces the thumbnails instead of appending to
        // them.
        imageContainer.removeAllViews();
        if (item.thumbs != null && !item.thumbs.isEmpty()) {
            for (String thumb : item.thumbs) {
                AdapterImageView imageView = newImageView();
                // The default cover is set before setCover, so each cell shows a placeholder until
                // its thumb loads.
                imageView.setDefaultImageBitmap(VolleyLoader.getInstance().get(getContext(), R.drawable.cover_default));
                imageContainer.addView(imageView);
                CommonUtil.setCover(imageView, thumb);
            }
        } else {
            AdapterImageView imageView = newImageView();
            imageView.setBgDrawable(getContext().getResources().getDrawable(R.drawable.icon_capture_empty));
            imageContainer.addView(imageView);
        }

        if (work.taskAvailable) {
            firstShareTipText.setVisibility(View.VISIBLE);
            // coinNum fills the %d; for example, a coinNum of 20 puts 20 into the tip text.
            firstShareTipText.setText(String.format("首次分享得%d金币", work.coinNum));
        } else {
            // INVISIBLE rather than GONE keeps the tip's space, so the layout does not shift
            // between the two cases.
            firstShareTipText.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Builds one thumbnail cell: a 75dp square (via dipToPixel) with 5dp margins on every side and
     * a 3dp corner radius, laid out with LinearLayout params.
     */
    private AdapterImageView newImageView() {
        int imageSize = CommonUtil.dipToPixel(getContext(), 75);
        int margin = CommonUtil.dipToPixel(getContext(), 5);
        AdapterImageView imageView = new AdapterImageView(getContext());
        imageView.setWH(1, 1);
        imageView.setRoundRadius(CommonUtil.dipToPixel2(getContext(), 3));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageSize, imageSize);
        params.leftMargin = params.topMargin = params.rightMargin = params.bottomMargin = margin;
        imageView.setLayoutParams(params);
        return imageView;
    }

    public final void saveDiagnoseResultInGallery(View diagnoseLayout) {
        // The saving itself is done by SaveToGalleryTask, which receives this dialog and the given
        // view.
        new SaveToGalleryTask(this, diagnoseLayout).execute();
    }

    private CircleRequests.CaptureDetail work;

    public final void setData(CircleRequests.CaptureDetail work) {
        this.work = work;
        refreshViews();
    }

    @Override
    public final void onClick(View v) {
        // Returns without acting whenever CommonUtil.inQuickClick() reports true.
        if (CommonUtil.inQuickClick()) {
            return;
        }
        if (closeButton == v) {
            // The dialog is dismissed before logging; trackClick still reads work, which dismiss
            // does not change.
            dismiss();
            trackClick("click_close");
        } else if (saveButton == v) {
            saveDiagnoseResultInGallery(captureView);
            trackClick("click_savephoto");
        } else if (confirmButton == v) {
            // Without a detail, the share button does nothing and no event is sent.
            if (work != null) {
                ShareBean shareBean = new ShareBean();
                shareBean.title = work.shareTitle;
                shareBean.summary = work.shareSummary;
                shareBean.posterUrl = work.posterUrl;
                shareBean.url = work.shareUrl;
                shareBean.picUrl = work.sharePicUrl;
                shareBean.shareType = "none";
                // The picker opens on PluginRely's current activity rather than on this dialog's
                // context.
                ShareUtils.showShareSelectDialog(PluginRely.getCurrActivity(), shareBean);
                trackClick("click_share");
                if (callback != null) {
                    // The callback fires when the picker is opened, not after a share completes.
                    // It passes whether the first-share task is available, along with its taskId.
                    callback.onDoCaptureShareDialogShow(work.taskAvailable, work.taskId);
                }
            }
        }
    }

    /**
     * Together with the two overrides below, this centers the dialog at 310dp wide, with its
     * height wrapping the content.
     */
    protected final int getDialogGravity() {
        return Gravity.CENTER;
    }

    protected final int getDialogWidth() {
        return CommonUtil.dipToPixel(getContext(), 310);
    }

    protected final int getDialogHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * Optional; onClick checks for null before calling it.
     */
    public final void setOnDoCaptureCallBack(CaptureCallback callback) {
        this.callback = callback;
    }


    public interface CaptureCallback {

        void onDoCaptureShareDialogShow(boolean taskAvailable, String taskId);
    }
}
