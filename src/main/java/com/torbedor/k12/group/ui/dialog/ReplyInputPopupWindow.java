/*
 * Builds a reply input overlay that is added directly to the activity window's content, not shown
 * as a real popup window. The constructor inflates the layout and wires every listener, including
 * small helper classes that reach back into its fields. setHelper must supply a
 * CommentInputManager first, because bindData, getImgBeanList and most clicks do nothing while it
 * is null. The helper's bubbleId picks the mode: "-1" is manual typing, "-2" means no selected
 * reply, and other values mean fixed content. dismiss removes the view and copies the text and the
 * download flag back into the helper.
 */
package com.torbedor.k12.group.ui.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.fragment.base.CoverFragmentManager;
import com.torbedor.k12.group.R;
import com.torbedor.k12.group.adapter.InserImgAdapter.ImgBean;
import com.torbedor.k12.group.fragment.GroupWebViewFragment;
import com.torbedor.k12.group.model.GroupFixedReplyContent;
import com.torbedor.k12.group.ui.widget.PicUploadItemView;
import com.torbedor.k12.group.ui.widget.PreventPasteEditText;
import com.torbedor.k12.group.ui.widget.bubble.BubbleSelectManager;
import com.torbedor.k12.group.ui.widget.bubble.ReplyBubbleAdapter;
import com.torbedor.k12.group.ui.widget.bubble.ReplyKeyBordView;
import com.torbedor.k12.group.ui.widget.fixcontent.FixContentListener;
import com.torbedor.k12.group.util.CommonUtil;

import java.util.ArrayList;

/**
 * 回复的时候输入界面
 */
public final class ReplyInputPopupWindow implements OnClickListener, ReplyBubbleAdapter.OnBubbleSelectListener, ReplyKeyBordView.OnKeyBoardChangedListener, FixContentListener {
    /**
     * Root of the inflated layout; isShowing counts it as shown whenever it has a parent.
     */
    private View rootView; //最外层
    private ViewGroup bottomView; //图片等操作view
    private View bottomView2; //图片等操作view 2
    /**
     * Public so the listener classes can query and set the keyboard type.
     */
    public ReplyKeyBordView keyboardLayout;
    public PicUploadItemView picContainer;
    private ImageView bubbleBtn;
    private TextView switchInputBtn,fixContentTip;
    private ImageView insertImgBtn,fixContentIcon;
    public PreventPasteEditText editText;
    private TextView contentLengthView;
    private TextView selectText;
    /**
     * Package-private so DisableDownloadClickListener can animate it.
     */
    ImageView checkbox;
    private TextView publishBtn;
    private ReplyInputCallback callback;
    private View topView;
    /**
     * Tip view that taps on fixContentIcon add to the window; it is kept so the next tap can
     * remove it.
     */
    private ReplyFixTipView bottomPopup;
    /**
     * Holds the shared reply state (bubbleId, images, comment, reserved flag); while it is null,
     * isNotAttached is true and most methods return early.
     */
    CommentInputManager helper;
    
    /**
     * Stays null until onFixContentLoadedSuccess; a null quota or a total of 0 blocks switching to
     * manual input.
     */
    GroupFixedReplyContent.Quota quota;
    
    /**
     * 最大评论字数
     * 不大于0时不限制
     */
    private int maxLength;

    /**
     * 图片资源的最大数量
     */
    private int pickCount = 1;

    private boolean enableClipboard = true;

    private boolean enableBubble = false;

    private boolean enablePic;

    /**
     * Defaults that setBtnText and setHintTxt replace; bindData reapplies hintText on every bind.
     */
    private String btnText = "发布";
    private String hintText = "评论一下，让大家顶你上去！";

    /**
     * Passed with each publish and copied to the helper on dismiss;
     * updateDisableDownloadPicViewState resets it to false when there are no images.
     */
    boolean disableClickDownload;

    /**
     * The chosen fixed reply; in fixed mode its content is what getContent returns and its id
     * becomes bubbleId.
     */
    GroupFixedReplyContent.Content fixContent;

    /**
     * Manual text saved by getContent; bindData puts it back into the edit box when the mode
     * returns to "-1".
     */
    String lastContent = "";

    /**
     * The checkbox and its label share this single listener instance.
     */
    private OnClickListener disableDownloadListener = new DisableDownloadClickListener(this);

    private OnClickListener fixContentListener = new FixContentClickListener(this);

    @Override
    public void onFixContentChanged(GroupFixedReplyContent.Content fixContent) {
        this.fixContent = fixContent;
        helper.bubbleId = fixContent != null ? fixContent.id : "0";
        bindData();
    }

    @Override
    public void onFixContentLoadedSuccess(GroupFixedReplyContent.Quota quota) {
        // Rebinding lets the switch button's selected state show whether the quota total is above
        // zero.
        this.quota = quota;
        bindData();
    }


    @Override
    public void onFixContentBuyClick() {
        // The purchase task is handed to CommonUtil.doWithCheckLogin together with the host
        // activity.
        BuyQuotaRunnable buyQuotaRunnable = new BuyQuotaRunnable(this);
        CommonUtil.doWithCheckLogin(activity, buyQuotaRunnable);
    }
    
    public final void setHelper(CommentInputManager manager) {
        this.helper = manager;
    }
    
    private boolean hasSelectedReply() {
        // Only the exact string "-2" counts as no selection, so a null bubbleId also returns true.
        return helper != null && !"-2".equals(helper.bubbleId);
    }

    /**
     * 刷新输入框下方显示的文字
     */
    void refreshLengthHint() {
        // Any missing view or helper makes this a no-op; the constructor calls it before
        // setHelper, so that first call returns here.
        if (activity == null || contentLengthView == null || editText == null || publishBtn == null || helper == null) {
            return;
        }

        // 开启气泡回复有开启气泡回复的逻辑
        boolean hasSelectedReply = hasSelectedReply();
        // In this case the publish button state is left to bindData, except in manual input
        // ("-1"), where it follows the text length; only the length hint is hidden.
        if (hasSelectedReply) {
            contentLengthView.setVisibility(View.GONE);
            if ("-1".equals(helper.bubbleId)) {
                publishBtn.setEnabled(editText.getText().length() > 0);
                publishBtn.setTextColor(publishBtn.isEnabled() ? activity.getResources().getColor(R.color.theme_color_font) : activity.getResources().getColor(R.color.item_h3_text_color));
            }
            return;
        }

        // In plain input mode publish is enabled for any non-empty text, even text longer than
        // maxLength.
        int inputLength = editText.getText().length();
        publishBtn.setEnabled(inputLength > 0);
        publishBtn.setTextColor(publishBtn.isEnabled() ? activity.getResources().getColor(R.color.theme_color_font) : activity.getResources().getColor(R.color.item_h3_text_color));
        if (maxLength > 0) {
            // Example: with maxLength 200 and 215 characters, delta is 15 and the over-limit count
            // is shown; the bottom bar is forced visible so the count can be seen.
            final int delta = inputLength - maxLength;
            if (delta > 0) {
                contentLengthView.setText("已超出" + delta + "字");
                contentLengthView.setVisibility(View.VISIBLE);
                if (bottomView.getVisibility() != View.VISIBLE) {
                    bottomView.setVisibility(View.VISIBLE);
                }
            } else {
                // With pictures or bubbles enabled the bar holds other buttons, so only the
                // counter is hidden and its space is kept; otherwise the whole bar is hidden.
                if (enablePic || enableBubble) {
                    contentLengthView.setVisibility(View.INVISIBLE);
                } else if (bottomView.getVisibility() != View.GONE) {
                    bottomView.setVisibility(View.GONE);
                }
            }
        } else {
            if (enablePic || enableBubble) {
                contentLengthView.setVisibility(View.INVISIBLE);
            } else if (bottomView.getVisibility() != View.GONE) {
                bottomView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Host activity; its window receives both rootView and bottomPopup.
     */
    Activity activity;

    public ReplyInputPopupWindow(Activity activity) {
        this.activity = activity;

        // One instance serves both bottom bars, so taps on their empty space are consumed.
        OnClickListener bottomViewClickListener = new BottomViewClickListener(this);

        rootView = View.inflate(this.activity, R.layout.reply_input_layout, null);
        editText = (PreventPasteEditText) rootView.findViewById(R.id.edt_content);
        checkbox = (ImageView) rootView.findViewById(R.id.cb_checkbox);
        selectText = (TextView) rootView.findViewById(R.id.tv_select);
        publishBtn = (TextView) rootView.findViewById(R.id.btn_publish);
        bottomView = (ViewGroup) rootView.findViewById(R.id.content_bottom_view);
        bottomView.setOnClickListener(bottomViewClickListener);

        bottomView2 = (View) rootView.findViewById(R.id.content_bottom_view_2);
        bottomView2.setOnClickListener(bottomViewClickListener);

        switchInputBtn = rootView.findViewById(R.id.btn_switch_input);
        // Starts selected; bindData later sets the selection for each mode.
        switchInputBtn.setSelected(true);
        fixContentTip = rootView.findViewById(R.id.tip_fix_contentTv);
        fixContentIcon = rootView.findViewById(R.id.tip_fix_contentIv);
        fixContentIcon.setVisibility(View.GONE);

        keyboardLayout = (ReplyKeyBordView) rootView.findViewById(R.id.keyboard_layout);
        // The keyboard view reports type changes, bubble choices and fixed-content events back
        // here, and its UI listener dismisses this overlay when the soft keyboard hides.
        keyboardLayout.setOnKeyBoardChangedListener(this);
        keyboardLayout.setReplyBubbleListener(this);
        keyboardLayout.setReplyFixContentListener(this);
        keyboardLayout.setEditText(editText);
        keyboardLayout.setUiListener(new ReplyKeyboardListener(this));
        publishBtn.setText(btnText);
        editText.setHint(hintText);

        insertImgBtn = (ImageView) rootView.findViewById(R.id.btn_insert_img);
        bubbleBtn = (ImageView) rootView.findViewById(R.id.btn_bubble);
        contentLengthView = (TextView) rootView.findViewById(R.id.tv_content_length);
        topView = rootView.findViewById(R.id.top_view);
        picContainer = (PicUploadItemView) rootView.findViewById(R.id.picked_img_container);

        checkbox.setOnClickListener(disableDownloadListener);
        selectText.setOnClickListener(disableDownloadListener);
        bubbleBtn.setOnClickListener(bubbleListener);
        switchInputBtn.setOnClickListener(fixContentListener);
        fixContentIcon.setOnClickListener(this);
        
        // topView acts as the outside area, and tapping it dismisses the overlay.
        topView.setOnClickListener(this);
        publishBtn.setOnClickListener(this);
        picContainer.clearButton.setOnClickListener(this);
        picContainer.setOnClickListener(this);
        insertImgBtn.setOnClickListener(this);

        // The watcher calls refreshLengthHint after each edit, which keeps the publish button in
        // step with the text.
        editText.setTextChangedListener(new ContentTextWatcher(this));

        // Both run before any helper is set; updateUploadState passes its work to the UI thread.
        refreshLengthHint();
        updateUploadState();
    }

    public final boolean isShowing() {
        // rootView gets a parent when show adds it to the window and loses it when dismiss removes
        // it.
        return rootView != null && rootView.getParent() != null;
    }

    /**
     * 单次回复时，弹出回复操作框
     */
    public final void show() {
        if (helper != null) {
            // Clears the helper's reserved flag so a new single reply starts fresh.
            helper.reserved = false;
        }
        updateUploadState();
        // Reset to type 0 before binding; bindData then switches to type 0 for manual mode or type
        // 2 for fixed mode.
        keyboardLayout.setKeyBoardType(0);
        // The parent check stops the same view being added twice, which Android rejects with an
        // exception.
        if (rootView.getParent() == null) {
            activity.getWindow().addContentView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        
        bindData();
        if (hasSelectedReply()) {
            "-1".equals(helper.bubbleId);
        }
    }

    public final void dismiss() {
        if (helper != null && !helper.reserved) {
            helper.reserved = false;
        }

        // The tip view sits in the window separately, so it is closed before the root view is
        // removed.
        if (bottomPopup != null && bottomPopup.isShowing()) {
            bottomPopup.dismiss();
        }

        // Hides the soft keyboard through the edit box's window token before the view is detached.
        InputMethodManager imm = ((InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE));
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
        CommonUtil.removeView(rootView);

        // getContent picks the text for the current mode, and this is stored with the download
        // flag so the helper's owner can read them after closing.
        if (null != helper) {
            helper.comment = getContent();
            helper.disableClickDownload = disableClickDownload;
        }
        if (callback != null) {
            // Notified last, after the view is removed and the helper is updated.
            callback.onDialogDismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Without a helper every tap is ignored, including taps on topView, so tapping outside
        // does not close the overlay until setHelper has run.
        if (isNotAttached()) {
            return;
        }
        
        if (v == topView) {
            dismiss();
        } else if (v == picContainer.clearButton) {
            // 移除图片视图
            helper.clearImg();
        } else if (v == publishBtn) {
            //点击发布按钮

            if (callback == null) {
                return;
            }

            if (isNotAttached()) {
                return;
            }
            // The mode-dependent text from getContent goes through encodeComment before the
            // callback gets it, together with bubbleId, the images, the JS callback name and the
            // download flag.
            String text = getContent();
            text = CommentInputManager.encodeComment(text);
            callback.onPublishBtnClick(helper.bubbleId, text, getImgBeanList(), helper.jsCallbackName, disableClickDownload);

        } else if (v == picContainer) {
            if (getImgBeanList() == null || getImgBeanList().size() <= 0) {
                return;
            }
            ImgBean imgBean = getImgBeanList().get(0);
            // Only the first image is checked; with state 3 its local path is uploaded again and
            // the preview is skipped.
            if (imgBean.uploadState == 3) { //上传失败时点击重新上传
                helper.uploadImg(imgBean.localPath, true);
                return;
            }
            //预览
            if (callback != null) {
                callback.onPicPreviewClick(helper.getImgListPath());
            }
        } else if (v == insertImgBtn) {
            if (helper == null) {
                return;
            }
            // Only a quota of exactly 0 blocks picking; any other value lets the pick go ahead.
            if (QuotaManager.getQuota() == 0) {
                PluginRely.showToast("您今日发布图片数量已达上限");
                return;
            }
            
            if (callback != null) {
                callback.onPickPicBtnClick(helper.getImgListPath(), pickCount);
            }
        } else if (v == fixContentIcon) {
            // Works as a toggle: a showing tip is dismissed and dropped, otherwise a tip is
            // created if needed and added.
            if (bottomPopup != null && bottomPopup.isShowing()) {
                bottomPopup.dismiss();
                bottomPopup = null;
            } else {
                if (bottomPopup == null) {
                    bottomPopup = new ReplyFixTipView(activity);
                }

                // The tip is added only while the bottom bar is visible. Its bottom space is the
                // keyboard height plus the bar height, e.g. 600 plus 120 gives 720 pixels.
                if (bottomView != null && bottomView.getVisibility() == View.VISIBLE && !bottomPopup.isShowing()) {
                    int keyboardHeight = keyboardLayout.getHeight();
                    int bottomViewHeight =  bottomView.getHeight();
                    int bottomSpace = keyboardHeight + bottomViewHeight;
                    bottomPopup.setBottomSpace(bottomSpace);
                    activity.getWindow().addContentView(bottomPopup, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
            }
        }
    }

    public final void updateUploadState() {
        // The refresh runs in an UploadStateRunnable that is handed to PluginRely.runOnUiThread.
        PluginRely.runOnUiThread(new UploadStateRunnable(this));
    }

    public final void setReplyInputPopupWindowCallBack(ReplyInputCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onKeyBoardTypeChanged() {
        // Type 1 shows the keyboard icon; other types show the normal or selected bubble icon,
        // depending on BubbleSelectManager's current selection.
        if (keyboardLayout.getKeyBoardTypeState() == 1) {
            bubbleBtn.setImageResource(R.drawable.reply_keyborad_keyboard);
        } else {
            String bubbleId = BubbleSelectManager.getInstance().getCurrentSelectBubbleId();
            if (TextUtils.isEmpty(bubbleId)) {
                bubbleBtn.setImageResource(R.drawable.reply_keyborad_normal);
            } else {
                bubbleBtn.setImageResource(R.drawable.reply_keyborad_selected);
            }
        }
    }

    @Override
    public void onBubbleSelectChanged() {
        // Reuses the keyboard-type handler to refresh the bubble button icon after a bubble
        // choice.
        onKeyBoardTypeChanged();
        keyboardLayout.getKeyBoardTypeState();
    }

    @Override
    public void onNotAssetBubbleClick(String tip) {
        // A null or empty tip shows nothing.
        if (!TextUtils.isEmpty(tip)) {
            PluginRely.showToast(tip);
        }
    }

    /**
     * Field initializers run before the constructor body, so this is already set when the
     * constructor assigns it to bubbleBtn.
     */
    private OnClickListener bubbleListener = new BubbleClickListener(this);

    /*
     * 数据渲染
     */
    public final void bindData() {
        // Needs the helper, so calls made before setHelper do nothing.
        if (isNotAttached()) {
            return;
        }
        
        String helperContent = helper.content;
        if (TextUtils.isEmpty(helperContent)) {
            picContainer.setVisibility(View.GONE);
        } else {
            picContainer.setVisibility(View.VISIBLE);
        }

        // The optional controls are hidden first, and afterwards only the bubble button can be
        // shown again, based on enableBubble.
        bottomView.setVisibility(View.VISIBLE);
        bottomView2.setVisibility(View.GONE);

        bubbleBtn.setVisibility(View.GONE);
        picContainer.setVisibility(View.GONE);
        insertImgBtn.setVisibility(View.GONE);
        checkbox.setVisibility(View.GONE);
        selectText.setVisibility(View.GONE);
        contentLengthView.setVisibility(View.GONE);

        fixContentTip.setVisibility(View.GONE);
        fixContentIcon.setVisibility(View.GONE);
        switchInputBtn.setVisibility(View.GONE);
        // Resets the switch listener on every bind.
        switchInputBtn.setOnClickListener(fixContentListener);
        // A null quota counts as a total of 0.
        int toalQuota = quota == null ? 0 : quota.total;
        boolean hasQuota = toalQuota > 0;
        // Manual mode puts lastContent back with the cursor at its end and enables publish only
        // for non-empty text.
        if ("-1".equals(helper.bubbleId)) {
            switchInputBtn.setSelected(true);
            editText.setFocusable(true);
            // Removes the read-only touch listener that fixed mode may have set.
            editText.setOnTouchListener(null);
            switchInputBtn.setText("切换默认输入");
            fixContentTip.setText("（不消耗道具）");
            fixContentIcon.setVisibility(View.GONE);

            editText.setText(lastContent);
            editText.setSelection(editText.getText().length());
            editText.setHint(hintText);
            // 初始化发布按钮状态
            int inputLength = editText.getText().length();
            publishBtn.setEnabled(inputLength > 0);
            publishBtn.setTextColor(publishBtn.isEnabled() ? activity.getResources().getColor(R.color.theme_color_font) : activity.getResources().getColor(R.color.item_h3_text_color));
            
            keyboardLayout.addKeyboardIfNeeded(2);
            keyboardLayout.setKeyBoardType(0);
        } else {
            switchInputBtn.setText("切换手动输入");
            fixContentTip.setText("(消耗一个回复道具)");
            fixContentIcon.setVisibility(View.GONE);
            // Fixed mode clears the text and shows the chosen content as the hint, which overrides
            // the default hint.
            editText.setText("");
            if (hintText != null) {
                editText.setHint(hintText);
            }
            if (fixContent != null) {
                editText.setHint(fixContent.content);
            }

            // Takes the title of the top fragment when it is a GroupWebViewFragment; any other
            // host leaves the title empty.
            Activity act = activity;
            String title = "";
            if (act instanceof ActivityBase) {
                CoverFragmentManager fm = ((ActivityBase) act).getCoverFragmentManager();
                if (fm != null) {
                    BaseFragment fragment = fm.getTopFragment();
                    if (fragment instanceof GroupWebViewFragment) {
                        title = ((GroupWebViewFragment) fragment).getTitleString();
                    }
                }
            }

            // 仅"P叔的来信"页面可手动编辑，其余页面不可编辑
            if (title != null && title.contains("P叔的来信")) {
                editText.setFocusable(true);
                CommonUtil.showSoftInput(editText);
            } else {
                editText.setFocusable(false);
                // A new listener is set on each bind; it consumes touches so tapping cannot start
                // editing.
                editText.setOnTouchListener(new NotEditableTouchListener(this));
            }
            // Selected only when the quota total is above zero, which is the only case in which
            // switching to manual input is allowed.
            switchInputBtn.setSelected(hasQuota);

            // 初始化发布按钮状态
            publishBtn.setEnabled(fixContent != null);
            publishBtn.setTextColor(publishBtn.isEnabled() ? activity.getResources().getColor(R.color.theme_color_font) : activity.getResources().getColor(R.color.item_h3_text_color));

            keyboardLayout.setKeyBoardType(2);
        }

        bubbleBtn.setVisibility(!enableBubble ? View.GONE : View.VISIBLE);
        // This icon follows the bubble the user last selected, whereas onKeyBoardTypeChanged uses
        // the current selection.
        String bubbleId = BubbleSelectManager.getInstance().getBubbleIdUserLastSelect();
        if (TextUtils.isEmpty(bubbleId)) {
            bubbleBtn.setImageResource(R.drawable.reply_keyborad_normal);
        } else {
            bubbleBtn.setImageResource(R.drawable.reply_keyborad_selected);
        }
    }

    /**
     * 更新禁止图片下载按钮状态
     */
    public final void updateDisableDownloadPicViewState() {
        if (rootView == null || checkbox == null || activity == null) {
            return;
        }

        int count = 0;
        if (getImgBeanList() != null) {
            count = getImgBeanList().size();
        }
        // With no images the flag is reset to false, so a later publish or dismiss reports false.
        if (count == 0) {
            disableClickDownload = false;
            checkbox.setVisibility(View.GONE);
            selectText.setVisibility(View.GONE);
            return;
        }
        checkbox.setVisibility(View.VISIBLE);
        selectText.setVisibility(View.VISIBLE);
        checkbox.setSelected(disableClickDownload);
    }

    // 获取图片列表
    public final ArrayList<ImgBean> getImgBeanList() {
        // Returns null rather than an empty list while detached; otherwise it returns the helper's
        // own list, not a copy.
        if (isNotAttached()) {
            return null;
        }
        return helper.imgList;
    }

    public final String getContent() {
        // Manual mode and no-selection mode return the trimmed text and store it in lastContent.
        // Fixed mode returns the fixed content, or an empty string when none is chosen, and leaves
        // lastContent alone.
        boolean hasSelectedReply = hasSelectedReply();
        if (hasSelectedReply) {
            if ("-1".equals(helper.bubbleId)) {
                lastContent = editText != null ? editText.getText().toString().trim() : ""; //回复内容
                return lastContent;
            }
            if (fixContent != null) {
                return fixContent.content;
            }
            return "";
        }

        lastContent = editText != null ? editText.getText().toString().trim() : ""; //回复内容

        return lastContent;
    }

    public final void setContentMaxLength(int len) {
        this.maxLength = len;
    }

    public final void setHintTxt(String hintTxt) {
        // A null or empty hint is ignored and the current one is kept.
        if (TextUtils.isEmpty(hintTxt)) {
            return;
        }

        // The stored hint is also what bindData reapplies on every bind.
        if (!hintText.equals(hintTxt)) {
            hintText = hintTxt;
            if (editText != null) {
                editText.setHint(hintTxt);
            }
        }
    }

    public final void setBtnText(String btnTxt) {
        if (TextUtils.isEmpty(btnTxt)) {
            return;
        }

        // After construction only the button text changes; the constructor is the only other place
        // that reads btnText.
        if (!btnText.equals(btnTxt)) {
            btnText = btnTxt;
            if (publishBtn != null) {
                publishBtn.setText(btnTxt);
            }
        }
    }

    public final void setDisableClickDownload(boolean disableClickDownload) {
        // Only the field changes; the checkbox look is updated by the caller.
        this.disableClickDownload = disableClickDownload;
    }

    /**
     * 是否启用剪切板
     */
    public final void setEnableClipboard(boolean enableClipboard) {
        this.enableClipboard = enableClipboard;
    }

    public final void setEnableBubble(boolean enableBubble) {
        // bindData uses this to show or hide the bubble button, and refreshLengthHint uses it to
        // decide whether the bottom bar stays visible.
        this.enableBubble = enableBubble;
    }

    public final void setEnablePic(boolean enablePic) {
        this.enablePic = enablePic;
    }


    /**
     * Host callbacks: publish, pick and preview are called from onClick, and onDialogDismiss from
     * dismiss.
     */
    public interface ReplyInputCallback {

        // 发布时触发
        public abstract void onPublishBtnClick(String bubbleId, String content, ArrayList<ImgBean> imgs, String jsCallbackName, boolean disableClickDownload);

        /**
         * 点击图片选择器时回调
         *
         * @param selectedImgs 目前已选中的图片
         * @param maxCount     最大可选中图片数
         */
        public abstract void onPickPicBtnClick(ArrayList<String> selectedImgs, int maxCount);

        /**
         * 点击图片预览时回调
         *
         * @param allImgs 所有图片
         */
        public abstract void onPicPreviewClick(ArrayList<String> allImgs);

        /**
         * Called at the end of dismiss, after the content has been copied to the helper.
         */
        public abstract void onDialogDismiss();
    }

    public final boolean isNotAttached() {
        // Every method guarded by this does nothing until setHelper has run.
        return helper == null || activity == null;
    }

}
