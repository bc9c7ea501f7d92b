/*
 * Builds and drives the reply input panel laid over an activity's content, using the ReplyInput
 * helper as shared state for the target id, text, images and flags. The constructor inflates and
 * wires the views; show attaches the panel and calls bindData; dismiss detaches it and writes the
 * text and download flag back to the helper. bindData picks between free text and a fixed-reply
 * mode from helper.targetId, where "-1" means custom input inside the fixed-reply mode. Package
 * listener classes reach into its fields to toggle keyboards, switch modes and refresh the publish
 * button, and the Callback gets publish, picture and dismiss events. setHelper is needed first,
 * since bindData, onClick and refreshState return early while helper is null.
 */
package com.torbedor.k12.group.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.R;
import com.torbedor.k12.group.adapter.InserImgAdapter;
import com.torbedor.k12.group.model.GroupFixedReplyContent;
import com.torbedor.k12.group.ui.widget.DailyQuota;
import com.torbedor.k12.group.ui.widget.PicUploadItemView;
import com.torbedor.k12.group.ui.widget.PreventPasteEditText;
import com.torbedor.k12.group.ui.widget.bubble.BubbleManager;
import com.torbedor.k12.group.ui.widget.bubble.ReplyBubbleAdapter;
import com.torbedor.k12.group.ui.widget.bubble.ReplyKeyBordView;
import com.torbedor.k12.group.ui.widget.fixcontent.ReplyFixContentListener;
import com.torbedor.k12.group.util.GroupUtil;

import java.util.ArrayList;

/**
 * 可抽象出来的view操作逻辑
 */
public final class ReplyInputView implements View.OnClickListener, ReplyKeyBordView.OnKeyBoardChangedListener, ReplyBubbleAdapter.ReplyBubbleListener, ReplyFixContentListener {

    /**
     * Host activity; the panel and the tip overlay are both added to its window content.
     */
    Activity activity;
    /**
     * Shared state for one reply: targetId, comment, commentText, imgList, jsCallback and readOnly
     * are read and written through it.
     */
    ReplyInput helper;

    private View rootView;
    public PreventPasteEditText editText;
    ImageView checkbox;
    private TextView selectText;
    private TextView publishBtn;
    private ViewGroup bottomView;
    private View bottomView2;
    private TextView switchInputBtn;
    private TextView lengthText;
    private ImageView fixContentIcon;
    public ReplyKeyBordView keyBoardView;
    private ImageView insertImgBtn;
    private ImageView bubbleBtn;
    private TextView fixContentTip;
    private View topView;
    public PicUploadItemView picUploadView;

    /**
     * Receiver of publish, picture and dismiss events, set through
     * setReplyInputPopupWindowCallBack.
     */
    private Callback callback;
    /**
     * With enableBubble, decides in free-text mode whether the picture and bubble buttons show and
     * whether the bottom bar stays when the text is within the limit; both take effect on the next
     * bindData.
     */
    private boolean enablePic;
    private boolean enableBubble;
    /**
     * Passed to onPickPicBtnClick as the largest number of images to pick; nothing here changes
     * it.
     */
    private int maxPickCount = 1;
    /**
     * Character limit for free text; 0 or less turns the over-limit counter off in refreshState.
     */
    private int contentMaxLength;

    private String btnText = "发布";
    private String hintText = "评论一下，让大家顶你上去！";
    /**
     * One instance serves both the checkbox and its label.
     */
    private View.OnClickListener downloadToggleListener = new DownloadToggleListener(this);

    // 固定回复
    private ReplyFixContentTip tipPopup;
    // 切换到回复编辑时的文本
    String inputText = "";
    /**
     * Fixed reply the user picked, or null; with a fixed reply its content is what getContent
     * returns.
     */
    GroupFixedReplyContent.Content fixedContent;
    /**
     * Reply item quota, null until onFixContentLoadedSuccess; a total above 0 allows switching to
     * custom input.
     */
    GroupFixedReplyContent.Quota quota;
    private View.OnClickListener switchInputListener = new SwitchInputListener(this);
    private View.OnClickListener keyboardToggleListener = new KeyboardToggleListener(this);

    /**
     * Whether the user chose to block downloading the attached image; forced back to false
     * whenever no image is attached.
     */
    boolean disableClickDownload = false;

    public ReplyInputView(final Activity activity) {
        super();
        this.activity = activity;
        // One listener absorbs taps on both bottom bars.
        BottomClickListener bottomListener = new BottomClickListener(this);

        // Inflated without a parent; show adds it to the window later.
        rootView = View.inflate(this.activity, R.layout.reply_input_layout, null);
        editText = (PreventPasteEditText) rootView.findViewById(R.id.edt_content);
        checkbox = (ImageView) rootView.findViewById(R.id.cb_checkbox);
        selectText = (TextView) rootView.findViewById(R.id.tv_select);
        publishBtn = (TextView) rootView.findViewById(R.id.btn_publish);
        bottomView = (ViewGroup) rootView.findViewById(R.id.content_bottom_view);
        bottomView.setOnClickListener(bottomListener);
        bottomView2 = rootView.findViewById(R.id.content_bottom_view_2);
        bottomView2.setOnClickListener(bottomListener);
        switchInputBtn = (TextView) rootView.findViewById(R.id.btn_switch_input);
        switchInputBtn.setSelected(true);
        fixContentTip = (TextView) rootView.findViewById(R.id.tip_fix_contentTv);
        fixContentIcon = (ImageView) rootView.findViewById(R.id.tip_fix_contentIv);
        keyBoardView = (ReplyKeyBordView) rootView.findViewById(R.id.keyboard_layout);
        keyBoardView.setOnKeyBoardChangedListener(this);
        keyBoardView.setReplyBubbleListener(this);
        keyBoardView.setReplyFixContentListener(this);
        keyBoardView.setEditText(editText);
        keyBoardView.setUiListener(new KeyboardEventListener(this));
        publishBtn.setText(btnText);
        editText.setHint(hintText);
        insertImgBtn = (ImageView) rootView.findViewById(R.id.btn_insert_img);
        bubbleBtn = (ImageView) rootView.findViewById(R.id.btn_bubble);
        lengthText = (TextView) rootView.findViewById(R.id.tv_content_length);
        topView = rootView.findViewById(R.id.top_view);
        picUploadView = (PicUploadItemView) rootView.findViewById(R.id.picked_img_container);

        checkbox.setOnClickListener(this.downloadToggleListener);
        selectText.setOnClickListener(this.downloadToggleListener);
        bubbleBtn.setOnClickListener(this.keyboardToggleListener);
        switchInputBtn.setOnClickListener(switchInputListener);
        fixContentIcon.setOnClickListener(this);
        topView.setOnClickListener(this);
        publishBtn.setOnClickListener(this);
        picUploadView.clearIcon.setOnClickListener(this);
        picUploadView.setOnClickListener(this);
        insertImgBtn.setOnClickListener(this);
        // Every edit reruns refreshState to update the publish button and counter.
        editText.setTextChangedListener(new TextChangeListener(this));

        // helper is still null here, so refreshState returns at once and the posted upload refresh
        // hides the image preview.
        refreshState();
        updateUploadState();
    }

    public final void setHelper(ReplyInput helper) {
        this.helper = helper;
    }

    /**
     * True when a helper exists and its targetId is anything other than "-2"; that selects the
     * fixed-reply branch in bindData, refreshState and getContent.
     */
    private boolean isHelperActive() {
        return helper != null && !"-2".equals(helper.targetId);
    }

    /**
     * Recomputes the publish button and length counter from the current text; it is a no-op until
     * views, activity and helper all exist.
     */
    final void refreshState() {
        if (activity == null || lengthText == null || editText == null || publishBtn == null || this.helper == null) {
            return;
        }
        int colorState;
        int top;
        if (!this.isHelperActive()) {
            top = editText.getText().length();
            publishBtn.setEnabled(top > 0);
            colorState = publishBtn.isEnabled() ? (activity.getResources().getColor(R.color.theme_color_font)) : activity.getResources().getColor(R.color.item_h3_text_color);
            publishBtn.setTextColor(colorState);

            if (contentMaxLength > 0) {
                // Example: a limit of 100 with 112 characters gives 12, shown in the counter, and
                // the bottom bar is forced visible so the counter can be seen.
                int length = top - contentMaxLength;
                if (length > 0) {
                    lengthText.setText("已超出" + length + "字");
                    lengthText.setVisibility(View.VISIBLE);

                    if (this.bottomView.getVisibility() != View.VISIBLE) {
                        bottomView.setVisibility(View.VISIBLE);
                    }
                } else {
                    // If the bar also holds picture or bubble buttons it stays and the counter
                    // hides but keeps its space; otherwise the whole bar goes.
                    if (this.enablePic || this.enableBubble) {
                        lengthText.setVisibility(View.INVISIBLE);
                    } else if (this.bottomView.getVisibility() != View.GONE) {
                        bottomView.setVisibility(View.GONE);
                    }
                }
            } else {
                if (this.enablePic || this.enableBubble) {
                    lengthText.setVisibility(View.INVISIBLE);
                } else if (bottomView.getVisibility() != View.GONE) {
                    this.bottomView.setVisibility(View.GONE);
                }
            }
        } else {
            // Only custom input recomputes the publish button here; with a fixed reply bindData
            // sets it from fixedContent.
            lengthText.setVisibility(View.GONE);
            if (!this.isHelperActive() || "-1".equals(helper.targetId)) {
                int counter = editText.getText().length();
                publishBtn.setEnabled(counter > 0);
                colorState = publishBtn.isEnabled() ? (activity.getResources().getColor(R.color.theme_color_font)) : activity.getResources().getColor(R.color.item_h3_text_color);
                publishBtn.setTextColor(colorState);
            }
        }
    }

    public final boolean isShowing() {
        return rootView != null && rootView.getParent() != null;
    }

    public final void show() {
        if(helper != null){
            // readOnly is cleared on every show.
            helper.readOnly = false;
        }
        updateUploadState();
        // Starts on keyboard type 0; bindData may move a fixed reply to type 2.
        keyBoardView.setKeyBoardType(0);
        // Adding only when detached keeps a second copy of the panel out of the window if show
        // runs while showing.
        if (rootView.getParent() == null) {
            activity.getWindow().addContentView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        bindData();
        // The soft keyboard opens only for free text or custom input, because a fixed reply makes
        // the field unfocusable.
        if (!isHelperActive() || "-1".equals(helper.targetId)) {
            GroupUtil.showSoftInput(editText);
        }
    }

    public final void dismiss() {
        if(helper != null && !helper.readOnly){
            helper.readOnly = false;
        }
        // The tip overlay sits in the window apart from the panel, so it has to be removed here or
        // it would stay on screen.
        if (tipPopup != null && tipPopup.isShowing()) {
            tipPopup.dismiss();
        }
        InputMethodManager imm = (InputMethodManager) (activity.getSystemService(Context.INPUT_METHOD_SERVICE));
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }

        GroupUtil.removeView(rootView);
        // Storing text and flag on the helper lets the next free-text bindData restore them;
        // getContent also saves inputText in free-text and custom modes.
        if (helper != null) {
            helper.commentText = getContent();
            helper.disableClickDownload = this.disableClickDownload;
        }

        // Called on every dismiss, including those started by the top view or a keyboard hide.
        if (this.callback != null) {
            this.callback.onDialogDismiss();
        }
    }

    @Override
    public final void onClick(final View v) {
        if (isNotAttached()) {
            return;
        }
        // A tap on the top view closes the panel.
        if (v == this.topView) {
            this.dismiss();
        } else if (v == this.picUploadView.clearIcon) {
            this.helper.clearImg();
        } else if (v == this.publishBtn) {
            if (callback != null || isNotAttached()) {
                // The content goes through ReplyInput.encodeComment before reaching the callback
                // together with target id, images, JS callback and download flag.
                String s = ReplyInput.encodeComment(this.getContent());
                this.callback.onPublishBtnClick(helper.targetId, s, this.getImgBeanList(), helper.jsCallback, disableClickDownload);
            }
        } else if (v == this.picUploadView) {
            // Only the first image is looked at; any state other than 3 opens the preview with all
            // image paths.
            if (this.getImgBeanList() != null && this.getImgBeanList().size() > 0) {
                InserImgAdapter.ImgBean imgBean = this.getImgBeanList().get(0);
                // 上传失败时重新上传
                if (imgBean.uploadState == 3) {
                    this.helper.uploadImg(imgBean.localPath, true);
                } else if (callback != null) {
                    this.callback.onPicPreviewClick(helper.getImgListPath());
                }
            }
        } else if (v == this.insertImgBtn) {
            if (helper != null) {
                // Only a daily quota of exactly 0 blocks picking; any other value opens the picker
                // with the current paths.
                if (DailyQuota.getQuota() == 0) {
                    PluginRely.showToast("您今日发布图片数量已达上限");
                } else if (this.callback != null) {
                    this.callback.onPickPicBtnClick(helper.getImgListPath(), this.maxPickCount);
                }
            }
        } else if (v == fixContentIcon) {
            // 切换弹窗
            if (tipPopup != null && tipPopup.isShowing()) {
                tipPopup.dismiss();
                // Dropping the reference makes the next tap build a new tip.
                tipPopup = null;
            } else {
                if (tipPopup == null) {
                    tipPopup = new ReplyFixContentTip(activity);
                }

                // The tip shows only while the bottom bar is visible, placed above keyboard and
                // bar: e.g. a 600 px keyboard and a 120 px bar give a 720 px bottom margin.
                if (bottomView != null && bottomView.getVisibility() == View.VISIBLE && !tipPopup.isShowing()) {
                    int bottomSpace = keyBoardView.getHeight() + bottomView.getHeight();
                    tipPopup.setBottomSpace(bottomSpace);
                    activity.getWindow().addContentView(tipPopup, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
            }
        }
    }

    public final void updateUploadState() {
        // UploadStateRunnable shows the first image's upload status or hides the preview.
        PluginRely.runOnUiThread(new UploadStateRunnable(this));
    }

    public final void setReplyInputPopupWindowCallBack(final Callback callBack) {
        this.callback = callBack;
    }

    @Override
    public final void onKeyBoardTypeChanged() {
        if (this.keyBoardView.getKeyBoardTypeState() == 1) {
            this.bubbleBtn.setImageResource(R.drawable.reply_keyborad_keyboard);
        } else {
            int res = TextUtils.isEmpty(BubbleManager.getInstance().getCurrentSelectBubbleId()) ? R.drawable.reply_keyborad_normal : R.drawable.reply_keyborad_selected;
            this.bubbleBtn.setImageResource(res);
        }
    }

    @Override
    public final void onBubbleSelectChanged() {
        this.onKeyBoardTypeChanged();
        keyBoardView.getKeyBoardTypeState();
    }

    @Override
    public final void onNotAssetBubbleClick(final String str) {
        if (!TextUtils.isEmpty(str)) {
            PluginRely.showToast(str);
        }
    }

    @Override
    public final void onFixContentChanged(GroupFixedReplyContent.Content content) {
        fixedContent = content;
        helper.targetId = (fixedContent != null ? fixedContent.id : "0");
        bindData();
    }

    @Override
    public final void onFixContentLoadedSuccess(GroupFixedReplyContent.Quota quota) {
        this.quota = quota;
        bindData();
    }

    @Override
    public final void onFixContentBuyClick() {
        // The purchase page opens only through GroupUtil.doWithCheckLogin.
        GroupUtil.doWithCheckLogin(activity, new BuyQuotaRunnable(this));
    }

    /**
     * Applies the mode held in helper to every view; returns early when not attached.
     */
    public final void bindData() {
        if (isNotAttached()) {
            return;
        }

        // A non-empty helper.comment shows the picture preview, though the fixed-reply branch
        // hides it again.
        if (TextUtils.isEmpty(helper.comment)) {
            picUploadView.setVisibility(View.GONE);
        } else {
            picUploadView.setVisibility(View.VISIBLE);
        }

        // Fixed-reply mode hides picture, bubble, download and counter controls and shows the
        // switch button and tip icon.
        if (isHelperActive()) {
            bottomView.setVisibility(View.VISIBLE);
            bottomView2.setVisibility(View.GONE);
            bubbleBtn.setVisibility(View.GONE);
            picUploadView.setVisibility(View.GONE);
            insertImgBtn.setVisibility(View.GONE);
            checkbox.setVisibility(View.GONE);
            selectText.setVisibility(View.GONE);
            lengthText.setVisibility(View.GONE);
            fixContentTip.setVisibility(View.VISIBLE);
            fixContentIcon.setVisibility(View.VISIBLE);

            switchInputBtn.setVisibility(View.VISIBLE);
            switchInputBtn.setOnClickListener(switchInputListener);

            int total;
            // A quota not yet loaded counts as a total of 0.
            if (quota == null) {
                total = 0;
            } else {
                total = quota.total;
            }
            boolean hasQuota = total > 0;
            // 判断是否自定义
            if ("-1".equals(helper.targetId)) {
                // Custom input makes the field editable, restores the saved inputText with the
                // cursor at its end, and enables publish only for non-empty text.
                switchInputBtn.setSelected(true);
                editText.setFocusable(true);
                editText.setOnTouchListener(null);
                switchInputBtn.setText("切换默认输入");
                fixContentTip.setText("（不消耗道具）");
                fixContentIcon.setVisibility(View.INVISIBLE);
                // 设置之前保存的内容
                editText.setText(inputText);
                editText.setSelection(editText.getText().length());
                editText.setHint(hintText);

                int counter = editText.getText().length();
                publishBtn.setEnabled(counter > 0);
                int color = publishBtn.isEnabled() ? (activity.getResources().getColor(R.color.theme_color_font)) : activity.getResources().getColor(R.color.item_h3_text_color);
                publishBtn.setTextColor(color);
                this.keyBoardView.addKeyboardIfNeeded(2);
                keyBoardView.setKeyBoardType(0);
            } else {
                switchInputBtn.setText("切换手动输入");
                fixContentTip.setText("(消耗一个回复道具)");
                fixContentIcon.setVisibility(View.VISIBLE);
                editText.setText("");
                if (this.hintText != null) {
                    editText.setHint(this.hintText);
                }

                if (fixedContent != null) {
                    editText.setHint(fixedContent.content);
                }

                editText.setFocusable(false);
                editText.setOnTouchListener(new ReadOnlyTouchListener(this));
                // The switch button looks selected only while quota is left.
                switchInputBtn.setSelected(hasQuota);
                publishBtn.setEnabled(fixedContent == null ? false : true);
                int color = publishBtn.isEnabled() ? (activity.getResources().getColor(R.color.theme_color_font)) : activity.getResources().getColor(R.color.item_h3_text_color);
                publishBtn.setTextColor(color);
                keyBoardView.setKeyBoardType(2);
            }
        } else {
            this.fixContentTip.setVisibility(View.GONE);
            this.fixContentIcon.setVisibility(View.GONE);
            this.switchInputBtn.setVisibility(View.GONE);
            // skipPasteCheck is true only when there is no saved text to restore.
            editText.skipPasteCheck = TextUtils.isEmpty(helper.commentText);
            editText.setText(helper.commentText);
            editText.setSelection(editText.getText().length());
            editText.setOnTouchListener(null);
            updateDisableDownloadPicViewState();
            bubbleBtn.setVisibility(enableBubble ? View.VISIBLE : View.GONE);
            insertImgBtn.setVisibility(enablePic ? View.VISIBLE : View.GONE);
            // Exactly one of the two bottom bars shows: the button bar when pictures or bubbles
            // are enabled, the second bar otherwise.
            if (enableBubble || enablePic) {
                bottomView.setVisibility(View.VISIBLE);
                bottomView2.setVisibility(View.GONE);
            } else {
                bottomView.setVisibility(View.GONE);
                bottomView2.setVisibility(View.VISIBLE);
            }

            // Uses the bubble id the user last selected, unlike onKeyBoardTypeChanged, which uses
            // the current selection.
            int res = TextUtils.isEmpty(BubbleManager.getInstance().getBubbleIdUserLastSelect()) ? R.drawable.reply_keyborad_normal : R.drawable.reply_keyborad_selected;
            bubbleBtn.setImageResource(res);
        }
    }

    /**
     * With no image the flag resets to false and the checkbox and label hide, so an old choice
     * does not carry over to a later image.
     */
    public final void updateDisableDownloadPicViewState() {
        if(rootView == null || checkbox == null || activity == null)return;
        if ((getImgBeanList() == null ? 0 : getImgBeanList().size()) == 0) {
            this.disableClickDownload = false;
            checkbox.setVisibility(View.GONE);
            selectText.setVisibility(View.GONE);
        } else {
            checkbox.setVisibility(View.VISIBLE);
            selectText.setVisibility(View.VISIBLE);
            checkbox.setSelected(this.disableClickDownload);
        }
    }

    public final ArrayList<InserImgAdapter.ImgBean> getImgBeanList() {
        // Returns null when not attached; callers treat null as an empty list.
        return isNotAttached() ? null : this.helper.imgList;
    }

    /**
     * Returns the trimmed field text in free-text and custom ("-1") modes and saves it in
     * inputText; with a fixed reply it returns that reply's content, or "" when none is chosen,
     * leaving inputText unchanged.
     */
    public final String getContent() {
        String result = "";

        if (isHelperActive()) {
            if ("-1".equals(helper.targetId)) {
                inputText = editText != null ? editText.getText().toString().trim() : "";
                result = inputText;
            } else {
                result = fixedContent != null ? fixedContent.content : "";
            }
        } else {
            inputText = editText != null ? editText.getText().toString().trim() : "";
            result = inputText;
        }

        return result;
    }

    public final void setContentMaxLength(final int length) {
        // Read by refreshState on the next text change; nothing refreshes at once.
        contentMaxLength = length;
    }

    public final void setEnableClipboard(boolean enable) {
    }

    public final void setHintTxt(final String text) {
        // Empty or unchanged text is ignored; a new hint applies at once and is reused by later
        // bindData calls.
        if (TextUtils.isEmpty(text) || (hintText.equals(text))) {
            return;
        } else {
            hintText = text;
            if (editText != null) {
                editText.setHint(this.hintText);
            }
        }
    }

    public final void setBtnText(final String text) {
        // Empty or unchanged text is ignored; otherwise the button label updates at once if the
        // view exists.
        if (TextUtils.isEmpty(text) || (btnText.equals(text))) {
            return;
        } else {
            this.btnText = text;
            if (publishBtn != null) {
                publishBtn.setText(this.btnText);
            }
        }
    }

    public final void setDisableClickDownload(boolean disableClickDownload) {
        // Only stores the flag; the checkbox look is set by DownloadToggleListener or
        // updateDisableDownloadPicViewState.
        this.disableClickDownload = disableClickDownload;
    }

    public final void setEnableBubble(boolean enableBubble) {
        this.enableBubble = enableBubble;
    }

    public final void setEnablePic(boolean enablePic) {
        this.enablePic = enablePic;
    }

    public final boolean isNotAttached() {
        // True when helper or activity is null.
        return helper == null || activity == null;
    }

    public interface Callback {// ReplyInputView抽象的接口
        /**
         * Called at the end of every dismiss.
         */
        void onDialogDismiss();

        void onPublishBtnClick(final String targetId,
                               final String content,
                               final ArrayList<InserImgAdapter.ImgBean> imgBeans,
                               final String jsCallback,
                               final boolean disableClickDownload);

        /**
         * imgPaths are the current image paths and maxCount is maxPickCount.
         */
        void onPickPicBtnClick(final ArrayList<String> imgPaths,
                               final int maxCount);

        void onPicPreviewClick(final ArrayList<String> imgPaths);
    }
}
