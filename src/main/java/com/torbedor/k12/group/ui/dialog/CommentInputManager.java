/*
 * Drives a reply input popup for a web page: setData stores the page's settings, showPop builds a
 * ReplyInputPopupWindow when needed and pushes those settings into it, and synchronInputInfo sends
 * the comment, first image URL and bubble ids back to a JavaScript function on the page. Picked
 * image paths go through dealPickPicResult into imgList, and each new one is uploaded through
 * PicUploader. onUploadEvent receives the upload results, stores the saved URL on the ImgBean and
 * refreshes the popup's upload view. The manager and the popup point at each other via setHelper,
 * so dismiss and destroy detach both sides before dropping their references. The static helpers at
 * the end read a file header and check or create paths.
 */
package com.torbedor.k12.group.ui.dialog;

import android.text.TextUtils;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.adapter.InserImgAdapter.ImgBean;
import com.torbedor.k12.group.callback.PicUploader;
import com.torbedor.k12.group.ui.widget.bubble.BubbleSelectManager;
import com.torbedor.k12.group.util.CommonUtil;
import com.torbedor.k12.group.view.ImgUploadListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 管理评论输入弹窗及图片上传，并把输入结果回传给网页
 */
public class CommentInputManager implements ImgUploadListener {

    private String btnText;
    private String hintText;
    private FragmentActivity activity;
    private WebView webView;
    /**
     * Callback names must be dotted identifiers such as "app.onReply" or "_cb$1"; any other text,
     * like "f();x", fails the match and synchronInputInfo sends nothing, so only a plain function
     * reference is spliced into the script.
     */
    private static final Pattern JS_FUNCTION_NAME = Pattern.compile("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*");

    public String jsCallbackName;
    public boolean disableClickDownload;
    private boolean enableBubble;
    private boolean enableClipboard;
    private boolean enablePic;//能否选择图片
    public String comment;
    public String content;
    public String bubbleId;
    public int contentMaxLength;
    /**
     * With the value 1 set by the constructor, addImgData accepts a path only while the list holds
     * fewer than 2 entries.
     */
    private int maxImgCount;
    public boolean reserved;
    /**
     * Stays null until the first dealPickPicResult call; addImgData adds nothing while it is null.
     */
    public ArrayList<ImgBean> imgList;//图片选择列表
    public ReplyInputPopupWindow inputPopWindow;
    /**
     * Handed to the popup only when showPop creates it, so a value set afterwards does not reach a
     * window that already exists.
     */
    private ReplyInputPopupWindow.ReplyInputCallback replyCallback;

    public CommentInputManager(FragmentActivity activity, WebView webView) {
        bubbleId = "-2";
        maxImgCount = 1;
        imgList = null;
        this.activity = activity;
        this.webView = webView;
    }

    /**
     * Leaves activity and webView null and maxImgCount at 0, so addImgData accepts a path only
     * into an empty list.
     */
    public CommentInputManager() {}

    public void setData(String hintText, boolean enablePic, String btnText, String bubbleId, String comment, String content, String jsCallbackName, int contentMaxLength, boolean disableClickDownload, boolean enableClipboard, boolean enableBubble) {
        this.jsCallbackName = jsCallbackName;
        this.bubbleId = bubbleId;
        this.comment = comment;
        this.content = content;
        this.contentMaxLength = contentMaxLength;
        this.enablePic = enablePic;
        this.btnText = btnText;
        this.hintText = hintText;
        this.disableClickDownload = disableClickDownload;
        this.enableClipboard = enableClipboard;
        this.enableBubble = enableBubble;
        // Empty content means a fresh input, so images left from an earlier reply are cleared and
        // the popup's upload views are refreshed.
        if (TextUtils.isEmpty(content)) {
            clearImg();
        }
    }

    public ReplyInputPopupWindow getInputPopWindow() {
        return inputPopWindow;
    }

    public void showPop() {
        // A popup that is already visible is left alone, so settings changed by setData since it
        // opened are not applied to it.
        if (inputPopWindow != null && inputPopWindow.isShowing()) {
            return;
        }
        // The window is created once and reused across shows until dismiss clears it; the helper
        // link lets the popup call back into this manager.
        if (inputPopWindow == null) {
            inputPopWindow = new ReplyInputPopupWindow(activity);
            inputPopWindow.setHelper(this);
            inputPopWindow.setReplyInputPopupWindowCallBack(replyCallback);
        }

        // Bubble selection is reloaded from stored preferences before each show.
        BubbleSelectManager.getInstance().resetBubbleIdFromSp();
        BubbleSelectManager.getInstance().updateAssetInfoIfNeeded();

        // Every show re-applies the latest setData values to the reused window.
        inputPopWindow.setContentMaxLength(contentMaxLength);
        inputPopWindow.setHintTxt(hintText);
        inputPopWindow.setBtnText(btnText);
        inputPopWindow.setEnablePic(enablePic);
        inputPopWindow.setDisableClickDownload(disableClickDownload);
        inputPopWindow.setEnableClipboard(enableClipboard);
        inputPopWindow.setEnableBubble(enableBubble);
        inputPopWindow.show();
    }

    /**
     * Null input is ignored. Example: with imgList [A, B] and only B picked, A is removed if its
     * isInsert is false, B is kept without a second upload, and any new path that addImgData
     * accepts is uploaded.
     */
    public void dealPickPicResult(ArrayList<String> imgPaths) {
        if (null != imgPaths) {
            ArrayList<ImgBean> imageList = imgList;
            if (imgPaths != null && imageList != null) {
                // 移除取消选择的图片
                for (int i = imageList.size() - 1; i >= 0; i--) {
                    ImgBean imgBean = imageList.get(i);
                    if (!imgBean.isInsert && !imgPaths.contains(imgBean.localPath)) {
                        imageList.remove(imgBean);
                    }
                }
            }
            // The first pick creates the list, since addImgData rejects every path while it is
            // null.
            if (imgList == null) {
                imgList = new ArrayList<ImgBean>();
            }

            for (int j = 0; j < imgPaths.size(); j++) {
                //避免新添加的重复的图片
                final boolean isNewImage = addImgData(imgPaths.get(j));
                // Only newly added paths start an upload, so picking the same file again does not
                // upload it twice.
                if (isNewImage) {
                    uploadImg(imgPaths.get(j), false);
                }
            }
            if (inputPopWindow != null) {
                inputPopWindow.updateDisableDownloadPicViewState();
            }
        }
    }

    public void destroy() {
        // The callback is cleared first so that a popup built later does not inherit it; dismiss
        // then detaches the current window.
        setReplyInputPopupWindowCallBack(null);

        dismiss();

        activity = null;
        webView = null;
    }

    public void clearImg() {
        if (imgList != null) {
            imgList.clear();
        }
        updateUploadState();
        if (inputPopWindow != null) {
            inputPopWindow.updateDisableDownloadPicViewState();
        }
    }

    public boolean isShowing() {
        return inputPopWindow != null && inputPopWindow.isShowing();
    }

    /**
     * Returns null when no list exists yet; otherwise returns a new list holding only the
     * non-empty local paths, in list order.
     */
    public ArrayList<String> getImgListPath() {
        if (imgList != null) {
            ArrayList<String> list = new ArrayList<>();
            for (int i = 0; i < imgList.size(); i++) {
                String path = imgList.get(i).localPath;
                if (!TextUtils.isEmpty(path)) {
                    list.add(imgList.get(i).localPath);
                }
            }
            return list;
        }
        return null;
    }

    /**
     * 更新图片上传状态
     */
    public void updateUploadState() {
        if (inputPopWindow != null) {
            inputPopWindow.updateUploadState();
        }
    }

    /**
     * 添加选中的图片列表
     */
    public boolean addImgData(String path) {
        if (imgList != null && imgList.size() < maxImgCount + 1 && !TextUtils.isEmpty(path)) {
            for (int i = 0; i < imgList.size(); i++) {
                ImgBean tmp = imgList.get(i);
                // A path already held by an entry whose isInsert is false is rejected, which is
                // how dealPickPicResult avoids re-uploading images it keeps.
                if (null != tmp && !tmp.isInsert && CommonUtil.isStrEq(path, tmp.localPath)) {
                    return false;
                }
            }

            ImgBean mMyimg = new ImgBean();
            mMyimg.localPath = path;

            // This second check depends on how ImgBean defines equality.
            if (!imgList.contains(mMyimg)) {
                //最后一个图片前添加
                int pos = imgList.size() != 0 ? imgList.size() - 1 : 0;
                imgList.add(pos, mMyimg);
                return true;
            }
        }

        return false;
    }

    public void uploadImg(String path, boolean isUpdateParms) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        ImgBean mMyimg = null;
        // If several entries share the path, the last one found is the one uploaded.
        for (int i = 0; i < imgList.size(); i++) {
            if (path.equals(imgList.get(i).localPath)) {
                mMyimg = imgList.get(i);
            }
        }
        if (mMyimg == null || TextUtils.isEmpty(mMyimg.localPath)) {
            return;
        }
        // Progress and results come back through onUploadEvent on this manager.
        PicUploader.uploadReadPlanClockOnPic(mMyimg, this);
    }

    public void setReplyInputPopupWindowCallBack(ReplyInputPopupWindow.ReplyInputCallback callback) {
        replyCallback = callback;
    }

    public void synchronInputInfo(WebView webView, boolean cancel) {
        // Only the first image's url is sent; a null or empty url goes out as an empty string.
        String imgUrl = "";
        if (imgList != null && !imgList.isEmpty()) {
            imgUrl = imgList.get(0).url;
        }
        String finalbubbleId = bubbleId;
        if (jsCallbackName == null || !JS_FUNCTION_NAME.matcher(jsCallbackName).matches()) {
            return;
        }
        // Builds javascript:name(cancel, comment, imgUrl, flag, currentBubbleId, storedBubbleId).
        // JSONObject.quote escapes each text argument into a string literal, the comment goes
        // through encodeComment first, and disableClickDownload becomes 1 or 0. For example,
        // cancel false, an empty comment, no image and the flag off give
        // name(false,"","",0,"<current>","<stored>").
        String tempJs = "javascript:" + jsCallbackName + "(" + cancel + "," +
                JSONObject.quote(encodeComment(this.comment)) + "," + JSONObject.quote(TextUtils.isEmpty(imgUrl) ? "" : imgUrl) + ","+ (disableClickDownload ? 1 :0) + "," +
                JSONObject.quote(String.valueOf(BubbleSelectManager.getInstance().getCurrentSelectBubbleId())) + "," + JSONObject.quote(String.valueOf(finalbubbleId)) +
                ")";
        // WebView.loadUrl must run on the UI thread, so the call is posted there; it uses the
        // webView parameter, not the field.
        PluginRely.runOnUiThread(new JsLoadUrlTask(this, webView, tempJs));
    }

    public void dismiss() {
        // Unlinking the helper and callback stops the closed window from calling into this
        // manager, and nulling the field makes the next showPop build a new window.
        if (inputPopWindow != null) {
            inputPopWindow.dismiss();
            inputPopWindow.setHelper(null);
            inputPopWindow.setReplyInputPopupWindowCallBack(null);
            inputPopWindow = null;
        }
    }

    /**
     * Null or empty input gives an empty string; any other text goes through CommonUtil.encrypt.
     */
    public static String encodeComment(String comment) {
        if (TextUtils.isEmpty(comment)) {
            return "";
        }
        return CommonUtil.encrypt(comment);
    }

    public static String decodeComment(String comment) {
        if (TextUtils.isEmpty(comment)) {
            return "";
        }
        return CommonUtil.encrypt(comment);
    }

    /**
     * 一键评论配额获取
     */
    public void updateCommentQuota() {
        // Does nothing until the popup and its keyboard layout exist; the first call adds the
        // fixed-reply keyboard, and later calls refetch its contents.
        if (inputPopWindow != null && inputPopWindow.keyboardLayout != null) {
            if (inputPopWindow.keyboardLayout.fixedReplyKeyboard == null) {
                inputPopWindow.keyboardLayout.addKeyboardIfNeeded(2);
            } else {
                inputPopWindow.keyboardLayout.fixedReplyKeyboard.fetchFixedReplyContents();
            }
        }
    }

    @Override
    public void onUploadEvent(ImgBean model, int event, Object data) {
        // Stays 0 for unknown events, so such an event resets the model's state to 0 if it held a
        // different value.
        int uploadState = 0;
        switch (event) {
            case 1: {
                try {
                    // Event 1 carries the server response as JSON text; code 0 means the body
                    // holds a quota and a saveImgUrl.
                    JSONObject jsonObject = new JSONObject(String.valueOf(data));
                    int code = jsonObject.optInt("code");
                    String msg = jsonObject.optString("msg");
                    if (code == 0) {
                        String body = jsonObject.optString("body");
                        JSONObject bodyObject = new JSONObject(body);
                        QuotaManager.setQuota(bodyObject.optInt("quota"));
                        String saveImgUrl = bodyObject.optString("saveImgUrl");
                        // A missing URL, or one ending in "null", counts as a failed save and
                        // gives state 3.
                        if (TextUtils.isEmpty(saveImgUrl) || saveImgUrl.endsWith("null")) {
                            //图片保存失败
                            uploadState = 3;
                        } else {
                            //图片保存成功
                            model.url = saveImgUrl;
                            uploadState = 1;
                        }
                    } else {
                        // Code 1008 sets the quota to zero; any non-zero code shows the server
                        // message, if there is one.
                        if (code == 1008) {
                            QuotaManager.setQuota(0);
                        }
                        //图片上传失败
                        if (!TextUtils.isEmpty(msg)) {
                            PluginRely.showToast(msg);
                        }
                        uploadState = 3;
                    }
                    // With no quota left, all images are cleared and the method returns without
                    // writing uploadState to the model.
                    if (QuotaManager.getQuota() == 0) {
                        clearImg();
                        return;
                    }
                } catch (JSONException e) {
                    // A malformed response or body is treated as a failed upload.
                    e.printStackTrace();
                    //图片上传失败
                    uploadState = 3;
                }
            }
            break;
            case 2: {
                //图片上传中
                uploadState = 2;
            }
            break;
            case 3: {
                //图片上传失败
                PluginRely.showToast("图片上传失败，请检查网络状态");
                uploadState = 3;
            }
            break;
            default: {
            }
            break;
        }

        // The state is written and the popup refreshed only when the value changes, so repeated
        // progress events do not redraw it.
        if (uploadState != model.uploadState) {
            model.uploadState = uploadState;
            updateUploadState();
        }
    }

    /**
     * Returns the first three bytes as six uppercase hex digits, or null if the file cannot be
     * opened or read. For a file shorter than three bytes, the unread part of the buffer stays
     * zero and appears as "00".
     */
    public static String getFileHeader(String filePath) {
        FileInputStream is = null;
        String value = null;
        try {
            is = new FileInputStream(filePath);
            byte[] b = new byte[3];
            /*
             * int read() 从此输入流中读取一个数据字节。 int read(byte[] b) 从此输入流中将最多 b.length
             * 个字节的数据读入一个 byte 数组中。 int read(byte[] b, int off, int len)
             * 从此输入流中将最多 len 个字节的数据读入一个 byte 数组中。
             */
            is.read(b, 0, b.length);
            value = bytesToHexString(b);
        } catch (Exception e) {
            return value;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
        return value;
    }

    /**
     * Always reads exactly src[0..2]. The & 0xFF step turns a negative byte into 0–255, and
     * one-digit values get a leading 0, so the bytes 0x0A, (byte)0xFF and 0x00 give "0AFF00".
     */
    private static String bytesToHexString(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder();
        String hv;
        for (int i = 0; i < 3; i++) {
            // 以十六进制（基数 16）无符号整数形式返回一个整数参数的字符串表示形式，并转换为大写
            String str = Integer.toHexString(src[i] & 0xFF).toUpperCase();
            hv = str;
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

    /**
     * Returns false for null or empty paths and for directories, and true only for an existing
     * path that is not a directory.
     */
    public static boolean isExist(String strFile) {
        boolean bFile;

        if (TextUtils.isEmpty(strFile)) {
            return false;
        }
        File file = new File(strFile);

        if (file.isDirectory()) {
            bFile = false;
        } else {
            bFile = file.exists();
        }

        return bFile;
    }

    /**
     * A path ending in "/" is itself created and returned; any other path has its parent directory
     * created and returned, not the file. Example: "cache/a.jpg" creates and returns "cache",
     * while a bare "a.jpg" falls back to the parent of its absolute path.
     */
    public static File createDirWithFile(String pathFile) {
        File file = null;
        File dir = new File(pathFile);

        if (pathFile.endsWith("/")) {
            if (!dir.exists()) {
                dir.mkdirs();
            }
            file = dir;
        } else {
            file = new File(pathFile);
            File tempDir = file.getParentFile() != null ? file.getParentFile() : file.getAbsoluteFile().getParentFile();
            if (!tempDir.exists()) {
                tempDir.mkdirs();
            }
            file = tempDir;
        }

        return file;
    }
}
