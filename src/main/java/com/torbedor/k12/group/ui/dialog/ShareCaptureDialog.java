/*
 * Shows a centered card built from a share detail. The card holds a background image, an avatar, a
 * nickname, a reward text, thumbnail tiles and an optional first-share coin tip, with buttons to
 * close, save the card area or open the share picker. The constructor inflates the layout and
 * wires the buttons, but nothing is filled in until setData supplies a detail, and each setData
 * rebinds. Showing the dialog and each handled click send tracking events that carry the works id
 * under "matchId" when it is not empty. A CaptureCallback, if set, is told after the share picker
 * opens whether a share task exists.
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
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbedor.iReader.Platform.Collection.behavior.EventMapData;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.window.BaseDialog;
import com.torbedor.k12.group.R;
import com.torbedor.k12.group.model.ShareBean;
import com.torbedor.k12.group.request.CaptureShareHelper;
import com.torbedor.k12.group.ui.widget.AdapterImageView;
import com.torbedor.k12.group.util.GroupUtil;
import com.torbedor.k12.group.util.ShareUtil;

import java.util.HashMap;

/**
 * 晒奖截图分享对话框
 */
public final class ShareCaptureDialog extends BaseDialog implements View.OnClickListener {

    private View rootView;
    /**
     * Receives the background image, and is the view handed to the save task.
     */
    private View captureView;
    private TextView firstShareTip;
    private View closeButton;
    private View confirmButton;
    private View saveButton;

    private ViewGroup imageContainer;
    private AdapterImageView avatarView;
    private TextView nickNameView;
    private TextView rewardView;

    /**
     * Null until setData. It gates bindData, the share button and the matchId entry of tracking
     * events.
     */
    private CaptureShareHelper.ShareDetail info;

    private CaptureCallback callback;

    public ShareCaptureDialog(Context context) {
        super(context, R.style.dialog_default);

        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_do_capture, null);
        setContentView(rootView);

        // The dialog can only be left through its buttons or a back press.
        setCanceledOnTouchOutside(false);
        closeButton = rootView.findViewById(R.id.iv_close);
        avatarView = (AdapterImageView) rootView.findViewById(R.id.head_view);
        avatarView.setRoundRadius(GroupUtil.dipToPixel2(getContext(), 29));
        avatarView.setWH(1, 1);
        // The default avatar stays until GroupUtil.setCover loads the real one.
        avatarView.setDefaultImageBitmap(VolleyLoader.getInstance().get(getContext(), R.drawable.idea_default_avatar));
        nickNameView = (TextView) rootView.findViewById(R.id.tv_nick_name);
        rewardView = (TextView) rootView.findViewById(R.id.tv_reward);

        imageContainer = (ViewGroup) rootView.findViewById(R.id.image_container);
        captureView = rootView.findViewById(R.id.capture_view);

        firstShareTip = (TextView) rootView.findViewById(R.id.tv_first_share_tip);
        confirmButton = rootView.findViewById(R.id.btn_confirm);
        confirmButton.setBackgroundDrawable(GroupUtil.getShapeDrawable(getContext().getResources().getColor(R.color.colorAccent),
                0, 0, GroupUtil.dipToPixel2(getContext(), 53)));
        saveButton = rootView.findViewById(R.id.btn_save);
        saveButton.setBackgroundDrawable(GroupUtil.getShapeDrawable(getContext().getResources().getColor(R.color.colorAccent),
                0, 0, GroupUtil.dipToPixel2(getContext(), 53)));

        closeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        // info is still null here, so this returns at once; content appears on setData.
        bindData();
    }


    @Override
    public void show() {
        // The exposure event is sent on every show, after the dialog is up.
        super.show();
        // 打开弹窗时埋点
        EventMapData data = new EventMapData();
        data.page_type = "works_popup_share_page";
        data.page_name = "晒奖状作品弹窗";
        data.cli_res_name = "页面曝光";
        data.cli_res_type = "expose";

        if (info != null && !TextUtils.isEmpty(info.worksId)) {
            HashMap<String, String> map = new HashMap<>();
            map.put("matchId", info.worksId);
            data.ext = map;
        }

        GroupUtil.showEvent(data);
    }

    /**
     * 点击事件埋点
     */
    private void trackClick(String cli_res_type) {
        EventMapData data = new EventMapData();
        data.page_type = "works_popup_share_award";
        data.page_name = "晒奖状作品弹窗";
        data.cli_res_type = cli_res_type;

        // A type other than these three leaves cli_res_name unset.
        if ("click_savephoto".equals(cli_res_type)) {
            data.cli_res_name = "点击保存到相册";
        } else if ("click_share".equals(cli_res_type)) {
            data.cli_res_name = "点击分享";
        } else if ("click_close".equals(cli_res_type)) {
            data.cli_res_name = "点击关闭";
        }

        if (info != null && !TextUtils.isEmpty(info.worksId)) {
            HashMap<String, String> map = new HashMap<>();
            map.put("matchId", info.worksId);
            data.ext = map;
        }

        GroupUtil.clickEvent(data);
    }

    private void bindData() {
        if (rootView == null || info == null) {
            return;
        }

        if (!TextUtils.isEmpty(info.backImage)) {
            // The image is looked up by a path derived from its URL. The memory cache is tried
            // first, then VolleyLoader.get at 310x393dp. If neither yields a usable bitmap, the
            // background is left as it was.
            String path = PluginRely.getDownloadFullIconPathHashCode(info.backImage);
            int view_width = GroupUtil.dipToPixel2(getContext(), 310);
            int view_height = GroupUtil.dipToPixel2(getContext(), 393);
            Bitmap bitmap = VolleyLoader.getInstance().getCachedBitmap(path,
                    view_width, view_height);
            // A recycled bitmap cannot be drawn, so it is treated as a cache miss.
            if (bitmap == null || bitmap.isRecycled()) {
                bitmap = VolleyLoader.getInstance().get(path, view_width, view_height);
            }

            if (bitmap != null && !bitmap.isRecycled()) {
                captureView.setBackgroundDrawable(new BitmapDrawable(bitmap));
            }
        }

        GroupUtil.setCover(avatarView, info.avatar);
        nickNameView.setText(info.nick);
        rewardView.setText(info.reward);

        // Clearing first keeps repeated setData calls from stacking tiles.
        imageContainer.removeAllViews();
        // Each thumbnail gets one tile with a default cover while it loads; a null or empty list
        // gives a single placeholder tile instead.
        if (info.thumbList != null && !info.thumbList.isEmpty()) {
            for (String image : info.thumbList) {
                AdapterImageView imageView = createImageItem();
                imageView.setDefaultImageBitmap(VolleyLoader.getInstance().get(getContext(), R.drawable.cover_default));
                imageContainer.addView(imageView);
                GroupUtil.setCover(imageView, image);
            }
        } else {
            AdapterImageView imageView = createImageItem();
            imageView.setBgDrawable(getContext().getResources().getDrawable(R.drawable.icon_capture_empty));
            imageContainer.addView(imageView);
        }

        if (info.hasTask) {
            firstShareTip.setVisibility(View.VISIBLE);
            // For example, coinNum 20 gives "首次分享得20金币".
            firstShareTip.setText(String.format("首次分享得%d金币", info.coinNum));
        } else {
            // INVISIBLE rather than GONE keeps the tip's space, so the layout does not shift.
            firstShareTip.setVisibility(View.INVISIBLE);
        }
    }

    private AdapterImageView createImageItem() {
        // Each tile is a 75dp square with 5dp on every side, taking 85dp in the container.
        int itemWidth = GroupUtil.dipToPixel(getContext(), 75);
        int itemMargin = GroupUtil.dipToPixel(getContext(), 5);

        AdapterImageView imageView = new AdapterImageView(getContext());
        imageView.setWH(1, 1);
        imageView.setRoundRadius(GroupUtil.dipToPixel2(getContext(), 3));
        LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(itemWidth, itemWidth);
        imageLayoutParams.leftMargin = itemMargin;
        imageLayoutParams.topMargin = itemMargin;
        imageLayoutParams.rightMargin = itemMargin;
        imageLayoutParams.bottomMargin = itemMargin;
        imageView.setLayoutParams(imageLayoutParams);

        return imageView;
    }

    /**
     * 将截图视图保存到手机相册
     */
    public void saveDiagnoseResultInGallery(View view) {
        // The given view, here captureView, is what gets saved.
        new SaveImageTask(this, view).execute();
    }

    public void setData(CaptureShareHelper.ShareDetail info) {
        this.info = info;
        bindData();
    }

    @Override
    public void onClick(View view) {
        // Repeat clicks inside GroupUtil's quick-click window are ignored.
        if (GroupUtil.inQuickClick()) {
            return;
        }

        if (closeButton == view) {
            // info is kept after dismiss, so the close event still carries matchId.
            dismiss();

            trackClick("click_close");
        } else if (saveButton == view) {
            saveDiagnoseResultInGallery(captureView);

            trackClick("click_savephoto");
        } else if (confirmButton == view) {
            // With no detail set, the share button does nothing and sends no event.
            if (info != null) {
                ShareBean shareBean = new ShareBean();
                shareBean.title = info.title;
                shareBean.summary = info.summary;
                shareBean.posterUrl = info.posterUrl;
                shareBean.url = info.url;
                shareBean.picUrl = info.picUrl;
                shareBean.shareType = "none";
                // The share picker opens on the current activity, not the dialog's context.
                ShareUtil.showShareSelectDialog(PluginRely.getCurrActivity(), shareBean);

                trackClick("click_share");

                if (callback != null) {
                    // The callback fires only after the share picker has been opened.
                    callback.onDoCaptureShareDialogShow(info.hasTask, info.taskId);
                }
            }
        }
    }

    protected int getDialogWidth() {
        // Matches the 310dp width used to decode the background bitmap in bindData.
        return GroupUtil.dipToPixel(getContext(), 310);
    }

    protected int getDialogHeight() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    protected int getDialogGravity() {
        return Gravity.CENTER;
    }

    /**
     * 分享回调
     */
    public void setOnDoCaptureCallBack(CaptureCallback callback) {
        // Replaces any earlier callback; null turns the notification off.
        this.callback = callback;
    }

    /**
     * 分享弹窗回调
     */
    public interface CaptureCallback {

        /**
         * @param hasTask 是否有分享任务
         * @param taskId  分享任务id
         */
        void onDoCaptureShareDialogShow(boolean hasTask, String taskId);
    }


}
