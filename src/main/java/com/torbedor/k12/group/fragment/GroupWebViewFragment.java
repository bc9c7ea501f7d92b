/*
 * Hosts one web page in a fragment and links it to native UI. onCreateView inflates a
 * pull-to-refresh web container and a title bar. initWebView registers a JavaScript bridge and
 * loads the "url" argument. From then on the page drives the fragment through
 * javaScriptActionCallBack: reply box, title, title-bar colors and buttons, immersive mode,
 * capture sharing, page result and the share dialog. Every bridge case except the share dialog
 * posts its view work to the UI thread through PluginRely.runOnUiThread. When a child page
 * returns, onFragmentResult and onActivityResult either reload the page or run a page callback
 * such as cbflush(). These paths share mNeedClearHistory, mLoadDataSucessed, the reply helper and
 * the two reused color runnables.
 */
package com.torbedor.k12.group.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbedor.iReader.cache.ImageContainer;
import com.torbedor.iReader.cache.ImageListener;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.cache.base.ErrorVolley;
import com.torbedor.iReader.manager.TorbedorActivityManager;
import com.torbedor.iReader.online.ui.CustomWebView;
import com.torbedor.iReader.online.ui.OnWebViewEventListener;
import com.torbedor.iReader.plugin.K12Rely;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.view.widget.PlayTrendsView;
import com.torbedor.iReader.ui.view.widget.titlebar.Menu;
import com.torbedor.iReader.ui.view.widget.titlebar.TitleBar;
import com.torbedor.k12.group.R;
import com.torbedor.k12.group.adapter.InserImgAdapter;
import com.torbedor.k12.group.listener.FetchCallback;
import com.torbedor.k12.group.model.ShareBean;
import com.torbedor.k12.group.presenter.GroupWebViewPresenter;
import com.torbedor.k12.group.request.CaptureShareHelper;
import com.torbedor.k12.group.ui.dialog.CircleSelector;
import com.torbedor.k12.group.ui.dialog.MoreMenuDialog;
import com.torbedor.k12.group.ui.dialog.ReplyInput;
import com.torbedor.k12.group.ui.dialog.ReplyInputView;
import com.torbedor.k12.group.ui.dialog.ShareCaptureDialog;
import com.torbedor.k12.group.ui.widget.GroupCustomWebView;
import com.torbedor.k12.group.ui.widget.GroupProgressWebView;
import com.torbedor.k12.group.ui.widget.bubble.BubbleManager;
import com.torbedor.k12.group.util.GroupJavaScriptAction;
import com.torbedor.k12.group.util.GroupUtil;
import com.torbedor.k12.group.util.ShareUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GroupWebViewFragment extends BaseFragment<GroupWebViewPresenter>
{
    /**
     * meta.name 设置标题颜色
     */
    public static final String META_NAME_TITLE_BAR_COLOR = "zy-status-bar-style";
    /**
     * Boolean argument key read in onCreateView; false hides both the title bar and its shadow,
     * and it defaults to true when absent.
     */
    public static final String IS_SHOWTITLE              = "isShowTitle";
    /**
     * Boolean argument key read in onCreateView; false disables pull-to-refresh on the web
     * container, and it defaults to true when absent.
     */
    public static final String IS_ENABLPULL              = "isEnablePull";
    /**
     * Value the "Refresh" extra must equal, together with actionName "op_finish", for refreshSelf
     * to reload the page.
     */
    private static final String REFRESH_PAGE             = "1";
    private View                mRootView;
    /**
     * Shadow under the title bar; setTitleBarColor sets its alpha from the bar color, and
     * immersive mode sets it to zero.
     */
    private View                mTopShadowView;
    /**
     * Reply box helper, created lazily by showPop and reused for every reply request from the
     * page; onDestroy destroys it and sets it to null.
     */
    ReplyInput mReplyInputDialogHelper;
    TitleBar mTitleBar;
    /**
     * Inner web view taken from mProgressWebView; every page load and injected javascript: URL
     * goes through it.
     */
    GroupCustomWebView mWebView;
    GroupProgressWebView mProgressWebView;
    /**
     * Title-bar slot for the audio playback entry, built in initTitleBar and registered or removed
     * with PluginRely through handleAudioPlayEntry.
     */
    private Menu<PlayTrendsView> mAudioViewMenu;
    /**
     * Taken from the capture detail when the capture dialog opens, and sent with mShareJobId when
     * onResume reports a successful share.
     */
    private String mShareJobType;//分享类型 
    /**
     * Job id reported by the capture dialog on success; cleared at the end of every onResume.
     */
    String mShareJobId;//分享任务ID
    /**
     * Menu dialog opened by a type-2 page button; its dismiss listener sets it to null, so the
     * next click builds a new one.
     */
    MoreMenuDialog      mJsMenuDialog;
    /**
     * Capture share dialog; its own dismiss listener sets it to null, and showDoCaptureDialog and
     * onFetchSuccess check it to tell whether one is on screen.
     */
    ShareCaptureDialog          mDoCaptureDialog;
    /** 当前页面是否已经正常加载完数据 */
    public boolean mLoadDataSucessed;
    /** webview加载的url和title */
    private String mUrl;
    /**
     * Current page title, set from the web view's title event or from bridge type 5.
     */
    String mTitle;
    /**
     * Set by loadRefreshUrl; the next page-start or page-finished event clears WebView history
     * once and resets it, so Back cannot return to pages from before the forced load.
     */
    boolean                     mNeedClearHistory;
    /**
     * True when the start URL contains cbconfirm=1; onBackPress then lets the page handle Back by
     * calling cbconfirm().
     */
    private boolean             mInterruptByWeb=false;
    /**
     * True when the start URL contains cbflush=1; initRefreshPreWebResult then sets a result
     * asking the previous page to run cbflush().
     */
    private boolean             mRefreshPreWeb=false;
    private boolean             mShowTitle=true;
    /**
     * Scroll distance in pixels, derived from 200 through GroupUtil.dipToPixel2. In immersive
     * mode, scrolling past it makes the title bar opaque and makes the bar consume its touches.
     */
    int mTopAlphaDistance=GroupUtil.dipToPixel2(PluginRely.getAppContext(),200);//多少距离改变透明度
    /**
     * Refresh spinner end offset, captured in onCreateView before immersive mode changes anything.
     * setImmersiveMode adds the status-bar height to this original value, not to an already
     * shifted one.
     */
    private int mOriginTargetEndOffset;
    /**
     * One runnable reused for every title-bar color request. Each request only updates its color
     * field, so if several are posted before it runs, each run applies whatever color is current
     * at that moment.
     */
    TitleBarColorRunnable mTitleBarColorRunnable;//titleBar背景颜色改变
    /**
     * One runnable for the title-bar tint, created by the first setTitleFilterColor call; the
     * immersive scroll listener also runs it directly.
     */
    TitleFilterColorRunnable mTitleFilterColorRunnable;
    //是否需要通知服务端截图分享成功
    boolean                     mNeedNotifyShareSuccessToServer = false;
    //js添加的菜单按钮id列表
    private List<String>   mMenuKeyFromJsList;
    //自定义的更多功能js方法回调
    private MoreMenuDialog.OnMenuClickListener mJsMenuClickListener;
    /** 弹出回复框回调事件 */
    private ReplyInputView.Callback             mReplyPopupWindowCallBack       = new ReplyInputView.Callback()
    {

        // Dismisses the reply box before the presenter opens the picker; dealPickPicResult reopens
        // the box and adds the chosen paths when they come back.
        @Override
        public void onPickPicBtnClick(ArrayList<String> arrUrl, int maxCount)
        {
            if(mReplyInputDialogHelper!=null){
                mReplyInputDialogHelper.dismiss();
            }
            mPresenter.pickPic(arrUrl, maxCount);// 选择图片
        }

        @Override
        public void onDialogDismiss()
        {
            // After a successful publish readOnly is true, so closing the box no longer writes its
            // draft back into the page; with no helper nothing happens.
            if(mReplyInputDialogHelper==null||mReplyInputDialogHelper.readOnly==true){
                return;
            }
            mReplyInputDialogHelper.synchronInputInfo(mWebView, false);
        }

        @Override
        public void onPicPreviewClick(ArrayList<String> urls)
        {
            // A null or empty list opens no preview.
            if (urls == null || urls.size() == 0)
            {
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putSerializable("imageInfo", urls);
            bundle.putInt("mode", 4);
            bundle.putInt("currentPosition", 0);
            // Opens the image detail page for result with request code 1, starting at the first
            // image.
            PluginRely.startActivityOrFragmentForResult(getActivity(), GroupUtil.makePluginUrl("pluginwebdiff_k12bookstore3") + "/ImageDetailFragment", bundle, 1, true);
        }

        @Override
        public void onPublishBtnClick(String targetId, String comment, ArrayList<InserImgAdapter.ImgBean> selectedImg, String postCallback, boolean isAnonymous)
        {
            // Without a page callback, publishing does nothing at all and the box stays open.
            if(!TextUtils.isEmpty(postCallback)){//postCallback为空就不必回调
                boolean isBeyondMaxLength=false;// 是否超出最大长度
                boolean isNetOk=false;//判断网络是否可用
                // A maxLength of zero or less means no limit. A comment longer than a positive
                // limit makes the publish do nothing, with no toast, and leaves the box open with
                // its text.
                if(comment!=null&&mReplyInputDialogHelper.maxLength>0&&comment.length()>mReplyInputDialogHelper.maxLength){
                    isBeyondMaxLength=true;
                }
                // getNetType returning -1 counts as no network; the toast is then the only effect
                // and the box stays open.
                if (PluginRely.getNetType() != -1){
                    isNetOk=true;
                }
                if(!isNetOk){
                    PluginRely.showToast("发布失败，请检查网络状态");
                }else if(!isBeyondMaxLength){
                    // Only the first selected image is sent; with none, or an empty url, an empty
                    // string is sent.
                    String picUrl="";
                    if(selectedImg==null||selectedImg.isEmpty()){
                        picUrl="";
                    }else{
                        //只取第一张图片
                        picUrl=selectedImg.get(0).url;
                    }
                    if (TextUtils.isEmpty(picUrl))
                    {
                        picUrl = "";
                    }
                    // Builds a call to the page callback, passing each string through toJsString.
                    // Example: callback onPost, comment hi, one image u, anonymous, bubble id 3
                    // and helper targetId 7 give javascript:onPost(true,"hi","u",1,"3","7"). The
                    // target id comes from the helper's field, not from the targetId argument.
                    final String jsStr = "javascript:" + postCallback + "(true" + "," + toJsString(comment) + "," + toJsString(picUrl) + "," + (isAnonymous ? 1 : 0) + "," + toJsString(String.valueOf(BubbleManager.getInstance().getCurrentSelectBubbleId())) + "," + toJsString(mReplyInputDialogHelper.targetId) + ")";
                    // WebView methods must run on the UI thread, so the load is posted there.
                    PluginRely.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mWebView.loadUrl(jsStr);
                        }
                    });
                    // 已经提交过了就只读防止再提交
                    mReplyInputDialogHelper.readOnly = true;
                    // 可以关闭了
                    mReplyInputDialogHelper.dismiss();
                }
            }
        }
    };
    /** webview回调 */
    private OnWebViewEventListener mWebViewEventListener            = new OnWebViewEventListener()
            {
                @Override
                public void onWebViewEvent(CustomWebView webview, int msgWhat, Object more)
                {
                    // Only event codes 0, 3 and 4 are handled; any other code is ignored.
                    switch (msgWhat)
                    {
                        case 3:// 页面加载完成
                        {
                            // dealResultOk reads this to decide whether cbflush() may run when
                            // another page returns.
                            mLoadDataSucessed = true;
                            // 清除之前的历史记录
                            if (mNeedClearHistory)
                            {
                                // Clearing happens at most once per loadRefreshUrl, on whichever
                                // of page start or page finish arrives first; any error thrown by
                                // clearHistory is swallowed.
                                mNeedClearHistory = false;
                                try
                                {
                                    mWebView.clearHistory();
                                }
                                catch (Throwable e)
                                {
                                }
                            }
                        }break;
                        case 0:// 页面开始加载
                        {
                            // A new load marks the data as not loaded until event 3 arrives.
                            mLoadDataSucessed = false;
                            // 清除之前的历史记录
                            if (mNeedClearHistory)
                            {
                                mNeedClearHistory = false;
                                try
                                {
                                    mWebView.clearHistory();
                                }
                                catch (Throwable e)
                                {
                                }
                            }
                        }break;
                        case 4:// 收到页面标题
                        {
                            String title = (String) more;
                            // Every title event also asks the page for its title-bar color meta
                            // tag; the answer arrives later as bridge type 1.
                            loadMetaContentFromHtml(META_NAME_TITLE_BAR_COLOR);
                            // A title containing http or either host fragment is ignored, so a
                            // page whose title is just its address keeps the previous title.
                            if(!TextUtils.isEmpty(title)&&!title.contains("ireader.com")&&!title.contains("torbedor.com")&&!title.contains("http")){
                                mTitle=title;
                                mTitleBar.setTitle(mTitle);
                            }
                        }break;
                    }
                }
            };
    /**
     * Receives calls from the page's JavaScript bridge. The type picks the action, and objects
     * carries its arguments in a fixed order for each type. Unknown types are ignored.
     */
    private GroupJavaScriptAction.JavaScriptCallback javaScriptActionCallBack = new GroupJavaScriptAction.JavaScriptCallback() {


        @Override
        public void onGroupJavaScriptCallback(WebView webView, int type, Object... objects) {
            switch (type) {
                case 3:// 弹出回复框
                    // Type 3 expects a JSONObject, and missing keys fall back to the defaults
                    // given. A missing Callback gives an empty callback, which makes publishing a
                    // no-op.
                    JSONObject object = (JSONObject) objects[0];
                    String jsonPostCallback = object.optString("Callback");
                    int jsonMaxLength = object.optInt("MaxLength");
                    String jsonComment = ReplyInput.decodeComment(object.optString("Comment"));
                    String jsonPic = object.optString("Pic");
                    String jsonHint = object.optString("Hint");
                    // PicEnable defaults to true and enableClipboard to 1, while
                    // disableDownloadPic and enableBubble default to off; for the int flags, any
                    // value other than 1 counts as false.
                    String jsonButtonText = object.optString("PButtonTxt", "发布");
                    boolean jsonPicEnable = object.optBoolean("PicEnable", true);
                    boolean disableDownloadPic = object.optInt("disableDownloadPic", 0) == 1;
                    boolean enableClipboard = object.optInt("enableClipboard", 1) == 1;
                    //是否开启气泡
                    boolean enableBubble = object.optInt("enableBubble", 0) == 1;
                    // fixedContentId defaults to -2 when the page leaves it out.
                    String targetId = object.optString("fixedContentId", "-2");
                    onAddCommand(jsonHint, jsonPicEnable, jsonButtonText, targetId, jsonComment, jsonPic, jsonPostCallback, jsonMaxLength, disableDownloadPic, enableClipboard, enableBubble);
                    break;
                case 5:// 设置标题
                    String title = (String) objects[0];
                    setTitleFromJs(title);
                    break;
                case 4:// 设置标题栏菜单
                    JSONObject menuParams = (JSONObject) objects[0];
                    onJsAddGroupTitleMenu(menuParams);
                    break;
                case 1:// 读取到meta标签值
                    String metaName = (String) objects[0];
                    String metaContent = (String) objects[1];
                    onGetMetaCallBack(metaName, metaContent);
                    break;
                case 2:// 设置标题栏颜色
                    String titleBarColor = (String) objects[0];
                    setStatusBarStyle(titleBarColor);
                    break;
                case 6://过滤字体，部件颜色
                    // Type 6 passes a tint color string; setTitleFilterColor explains how the
                    // first one is kept.
                    setTitleFilterColor((String)objects[0]);
                    break;
                case 7:// 沉浸模式
                    setPImmersiveMode();
                    break;
                case 8:// 截图分享
                    doCapture((String)objects[0],(String)objects[1]);
                    break;
                case 9:// 设置返回结果
                    // Type 9 needs an Integer result code first and a String second.
                    final int resultCode=(Integer)objects[0];
                    final String params = (String) objects[1];
                    PluginRely.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Intent resultData=null;
                            if(getActivity()!=null&&!getActivity().isFinishing()){
                                // An empty params string sets the result with no Intent; nothing
                                // is set once the activity is finishing.
                                if(!TextUtils.isEmpty(params)){
                                    resultData=new Intent();
                                    resultData.putExtra("resultData",params);
                                }
                                setResult(resultCode,resultData);
                            }
                        }
                    });
                    break;
                case 10:// 分享
                    JSONObject shareObject = (JSONObject) objects[0];
                    // When parseShare returns null, no share dialog is shown. Unlike the other
                    // cases, this one runs on the calling thread.
                    ShareBean share = ShareUtil.parseShare(shareObject);
                    if(share!=null)
                    ShareUtil.showShareSelectDialog(getActivity(), share);
                    break;
            }
        }

        // Applies the color through the shared TitleBarColorRunnable. Creating it here also turns
        // on the transparent and opaque switching in the immersive scroll listener, which skips a
        // null runnable.
        public void setStatusBarStyle(String color) {
            if (mTitleBarColorRunnable == null) {
                mTitleBarColorRunnable = new TitleBarColorRunnable();
            }
            mTitleBarColorRunnable.color = color;
            PluginRely.runOnUiThread(mTitleBarColorRunnable);
        }

        // Only the title-bar color meta with non-empty content is applied; other names are logged
        // and dropped.
        public void onGetMetaCallBack(String name, final String content){
            LOG.d("onGetMetaCallBack name="+name+"   content ="+content);
            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(content) && name.equals(META_NAME_TITLE_BAR_COLOR))
            {
                PluginRely.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        GroupWebViewFragment.this.setTitleBarColor(content);
                    }
                });
            }
        }
        // Takes the same arguments in the same order as showPop and only posts the call to the UI
        // thread.
        public void onAddCommand(final String hint, final boolean picEnable, final String btnTxt, final String targetId, final String comment, final String pic, final String jsCallBack, final int maxLength, final boolean disableDownloadPic, final boolean enableClipboard,final boolean enableBubble)
        {
            PluginRely.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    showPop(hint, picEnable, btnTxt, targetId, comment, pic, jsCallBack, maxLength, disableDownloadPic, enableClipboard, enableBubble);
                }
            });
        }
        public void onJsAddGroupTitleMenu(final JSONObject object){
            PluginRely.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    addTitleBarMenuFromJS(object);
                }
            });
        }
        // mTitle is set on the calling thread; the title bar is updated later, and only while the
        // presenter still has its view attached.
        public void setTitleFromJs(String title){
            GroupWebViewFragment.this.mTitle=title;
            PluginRely.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    if (GroupWebViewFragment.this.mPresenter != null && GroupWebViewFragment.this.mPresenter.isViewAttached())
                    {
                        if (GroupWebViewFragment.this.mTitleBar != null)
                        {
                            GroupWebViewFragment.this.mTitleBar.setTitle(GroupWebViewFragment.this.mTitle);
                        }
                    }
                }
            });
        }
        // The first color ever set becomes mBeginTitleFilterColor, replacing the #222222 default.
        // The immersive scroll listener restores it at the top of the page. Later calls change
        // only the current color.
        public void setTitleFilterColor(String mBeginTitleFilterColor){
            if(mTitleFilterColorRunnable==null){
                mTitleFilterColorRunnable=new TitleFilterColorRunnable();
                mTitleFilterColorRunnable.mBeginTitleFilterColor=mBeginTitleFilterColor;

            }
            mTitleFilterColorRunnable.mCurrentFilterColor=mBeginTitleFilterColor;
            PluginRely.runOnUiThread(mTitleFilterColorRunnable);
        }
        public void setPImmersiveMode(){
            PluginRely.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    setImmersiveMode();
                }
            });
        }
        // Loads capture details for matchId and author and shows the capture dialog when they
        // arrive.
        public void doCapture(final String matchId,final String author){
            PluginRely.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    loadCaptureData(matchId,author);
                }
            });
        }

    };
    
    /**
     * Each fragment gets its own presenter. The reply callback uses it to pick pictures, and the
     * delayed result handlers check it for view attachment.
     */
    public GroupWebViewFragment(){
        setPresenter(new GroupWebViewPresenter(this));
    }

    /** 将文本转换为可放入javascript:地址中的JS字符串字面量 */
    private static String toJsString(String value) {
        String quoted = JSONObject.quote(String.valueOf(value));
        return quoted.replace("%", "\\u0025").replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
    }
    
    /**
     * Reads the arguments, inflates the layout and wires refresh. initTitleBar runs before
     * initWebView because initWebView may enter immersive mode, which changes the title bar.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        GroupUtil.clearWindowFlagSecure(getActivity().getWindow());
        boolean enableRefresh=true;//是否允许下拉刷新
        Bundle arguments= getArguments();
        if(arguments!=null){
            enableRefresh=arguments.getBoolean(IS_ENABLPULL,true);
            mShowTitle=arguments.getBoolean(IS_SHOWTITLE,true);
        }
        mRootView = View.inflate(getActivity(), R.layout.fragment_group_web_view, null);
        mTopShadowView=mRootView.findViewById(R.id.top_shadow);
        mProgressWebView=(GroupProgressWebView) mRootView.findViewById(R.id.group_web_view);
        mOriginTargetEndOffset=mProgressWebView.getProgressViewEndOffset();
        mWebView=mProgressWebView.getWebView();
        mWebView.setmIsNeedShowProgress(false);
        mTitleBar = (TitleBar) mRootView.findViewById(R.id.public_title);
        mProgressWebView.setWebListener(mWebViewEventListener);
        if(!enableRefresh){
            mProgressWebView.disablePullToRefresh();
        }
        mProgressWebView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh reloads the current URL, falling back to the original URL; if both are
                // empty, nothing loads and nothing is stopped.
                mProgressWebView.shouldShowProgressBar = true;
                String refreshUrl=mProgressWebView.getWebView().getUrl();
                if(TextUtils.isEmpty(refreshUrl)){
                    refreshUrl=mProgressWebView.getWebView().getOriginalUrl();
                }
                if(!TextUtils.isEmpty(refreshUrl)){
                    mProgressWebView.getWebView().stopLoading();
                    // That error-page URL is reloaded with reload() instead of being loaded again
                    // by its string.
                    if (refreshUrl.contains("data:text/html,chromewebdata")){
                        mProgressWebView.getWebView().reload();
                    }else{
                        mProgressWebView.getWebView().loadUrl(refreshUrl);
                    }
                }
            }
        });
        initTitleBar();
        initWebView();
        return mRootView;
    }
    /** 强制重新加载当前页面 */
    public void reloadPageForce(){
        // Converts the URL through GroupUtil.toConversion, stops the current load, and clears the
        // in-memory cache (false keeps disk files) and history. It then loads through
        // loadRefreshUrl, so history is cleared again once the new page starts.
        String url=mWebView.getOriginalUrl();
        String newUrl=GroupUtil.toConversion(url);
        mWebView.stopLoading();
        mWebView.clearCache(false);
        mWebView.clearHistory();
        loadRefreshUrl(newUrl);
    }
    public void loadRefreshUrl(String url){
        // Every load that should start a fresh history goes through here: the flag is set,
        // resetEmptySkip is called, and only then does the load begin.
        mNeedClearHistory=true;//标记加载后清除历史记录
        mWebView.resetEmptySkip();
        mWebView.loadUrl(url);
    }
    public void reloadPageIfUrlChange()
    {
        if (mWebView != null)
        {
            String originUrl = mWebView.getOriginalUrl();
            // Skipped when nothing has loaded or the page title is about:blank.
            if (!TextUtils.isEmpty(originUrl) && !TextUtils.equals("about:blank", mWebView.getTitle()))
            {
                String newUrl = GroupUtil.toConversion(originUrl);
                // 检查url跳转引起的用户名变化
                if ((GroupUtil.isUserNameChange(originUrl, newUrl)) ||
                        // 检查登录过程引起的url重定向导致用户名变化
                        (!GroupUtil.isLoginFromUrl(originUrl) && PluginRely.isLoginSuccess()))
                {
                    // Forces a full reload when either the user name differs between the original
                    // and converted URL, or the user is logged in on a page not opened as a login
                    // URL.
                    reloadPageForce();
                }
            }
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // A resume first reloads if login state changed while away, then reports any share success
        // the capture dialog recorded.
        reloadPageIfUrlChange();
        //处理通知截图结果
        try
        {
            // The capture dialog callback records a share success; it is reported here when the
            // user returns, and a job id is required.
            if (mNeedNotifyShareSuccessToServer && !TextUtils.isEmpty(mShareJobId) )
            {
                CaptureShareHelper.notifyShareSuccess(mShareJobId,mShareJobType, null);
                //移除分享成功的dialog
                if(mDoCaptureDialog != null && mDoCaptureDialog.isShowing())
                {
                    mDoCaptureDialog.dismiss();
                }
            }
        }
        catch (Throwable e)
        {
            LOG.e(e);
        }
        //无论如何都要重置状态
        mNeedNotifyShareSuccessToServer = false ;
        // Reset after the try, so a report that failed is not retried on the next resume.
        mShareJobId = null;
    }
    
    /**
     * Handles title-bar button commands from the page. Buttons are found by the btnId stored as a
     * view tag under R.id.title_bar_menu_btn, and mMenuKeyFromJsList holds the ids added so far.
     * remove, hide and show need a non-empty btnId and at least one page-added id; an unknown
     * operateType does nothing.
     */
    public void addTitleBarMenuFromJS(JSONObject params){
        if(params==null){
            return;
        }
        int showType=params.optInt("type");//1：点击调用js方法  2：点击弹出菜单
        String operateType=params.optString("operateType","add");//操作模式  add 增加   show  显示    hide  隐藏   remove 删除
        String btnId=params.optString("btnId","");//每个按钮都有唯一的id，id没有就使用jsonObject.toString().hashcode()作为id
        if("remove".equals(operateType)){
            if(!TextUtils.isEmpty(btnId)&&mMenuKeyFromJsList!=null&&!mMenuKeyFromJsList.isEmpty()&&mTitleBar!=null&&mTitleBar.getMenu()!=null&&!mTitleBar.getMenu().isEmpty()){
                //根据id删除指定的按钮
                for (View view : mTitleBar.getMenu()) {
                    Object tagObj=view.getTag(R.id.title_bar_menu_btn);
                    if(btnId.equals(tagObj)){
                        // The loop breaks right after removing from the list it is iterating, so
                        // the for-each never continues over a changed list.
                        mTitleBar.getMenu().remove(view);
                        mTitleBar.removeView(view);
                        mMenuKeyFromJsList.remove(btnId);
                        break;
                    }
                }
            }
        }else if("hide".equals(operateType)){
            if(!TextUtils.isEmpty(btnId)&&mMenuKeyFromJsList!=null&&!mMenuKeyFromJsList.isEmpty()&&mTitleBar!=null&&mTitleBar.getMenu()!=null&&!mTitleBar.getMenu().isEmpty()){
                //根据id隐藏指定的按钮
                for (View view:mTitleBar.getMenu()) {
                    Object tagObj=view.getTag(R.id.title_bar_menu_btn);
                    if(btnId.equals(tagObj)){
                        view.setVisibility(View.GONE);
                        break;
                    }
                }
            }
        }else if("show".equals(operateType)){//显示按钮
            if(!TextUtils.isEmpty(btnId)&&mMenuKeyFromJsList!=null&&!mMenuKeyFromJsList.isEmpty()&&mTitleBar!=null&&mTitleBar.getMenu()!=null&&!mTitleBar.getMenu().isEmpty()){
                //根据id显示指定的按钮
                for (View view : mTitleBar.getMenu()) {
                    Object tagObj=view.getTag(R.id.title_bar_menu_btn);
                    if(btnId.equals(tagObj)){
                        view.setVisibility(View.VISIBLE);
                        break;
                    }
                }
            }
        }else if("add".equals(operateType)){
            // For add, any type other than 1 or 2 is ignored.
            if        (showType==1||showType==2) {
                final String picUrl=params.optString("iconUrl");
                final String fontText=params.optString("iconText");
                final String fontTextColor=params.optString("textColor");
                final String jsCallback=params.optString("jsMethod");
                final JSONArray menus=params.optJSONArray("menus");
                // Type 1 needs jsMethod, type 2 needs a non-empty menus array, and either needs
                // iconUrl or iconText. Example: type 1 with jsMethod share() and iconText Share
                // passes; type 2 with an empty menus array is dropped.
                if(!(showType==1&&TextUtils.isEmpty(jsCallback))&&!(showType==2&&(menus==null||menus.length()==0))&&(!TextUtils.isEmpty(picUrl)||!TextUtils.isEmpty(fontText))){
                    if(TextUtils.isEmpty(btnId)){
                        // Without btnId, the id is the hash of the JSON text, so sending the same
                        // JSON twice still counts as a duplicate.
                        btnId=(params.toString().hashCode())+"";
                    }
                    if(mMenuKeyFromJsList==null){
                        mMenuKeyFromJsList=new ArrayList<String>();
                    }
                    // A duplicate id returns without adding a second button.
                    if(!mMenuKeyFromJsList.contains(btnId)){
                        mMenuKeyFromJsList.add(btnId);
                    }else{
                        return;//发现存在对应的id，直接返回
                    }
                    //添加按钮
                    if(!TextUtils.isEmpty(picUrl)){
                        // When both are given, the icon URL wins over the text.
                        final String btnIdKey=btnId;
                        Menu<ImageView>   menu=new Menu<ImageView>() {
                            @Override
                            public ImageView getMenuView() {
                                // getMenuView builds the view once and caches it in mView while
                                // mContextRef still yields a context. If the context is gone, it
                                // drops the cache and returns null.
                                if (mContextRef != null)
                                {
                                    Context context = mContextRef.get();
                                    if (context != null)
                                    {
                                        if (mView != null)
                                        {
                                            return mView;
                                        }
                                        mView =new ImageView(context);
                                        mView.setTag(R.id.title_bar_menu_btn,btnIdKey);
                                        TitleBar.LayoutParams lp = new TitleBar.LayoutParams(GroupUtil.dipToPixel(getActivity(),50),GroupUtil.dipToPixel(getActivity(),50));
                                        int padding=GroupUtil.dipToPixel(getActivity(),13);
                                        mView.setPadding(padding,padding,padding,padding);
                                        // The right margin depends on how many menus the title bar
                                        // holds when the view is built: 10 for the first button, 2
                                        // for the others, both passed through dipToPixel.
                                        if(mTitleBar.getMenu().size()==0){
                                            lp.rightMargin = GroupUtil.dipToPixel(getActivity(), 10);
                                       }else{
                                            lp.rightMargin = GroupUtil.dipToPixel(getActivity(), 2);
                                        }
                                        mView.setLayoutParams(lp);
                                        GroupUtil.setCover(mView,picUrl,null);
                                        // The listener keeps the showType, jsCallback and menus of
                                        // this command.
                                        mView.setOnClickListener(getJsMenuClickListener(showType,jsCallback,menus));
                                        return mView;
                                    }
                                    else
                                    {
                                        if (mView != null)
                                        {
                                            mView = null;
                                        }
                                    }
                                }
                                return mView;
                            }
                        };
                        mTitleBar.addMenu(menu);
                    }else{
                        final String btnIdKey=btnId;
                        Menu<TextView>   menu=new Menu<TextView>() {
                            @Override
                            public TextView getMenuView() {
                                if (mContextRef != null)
                                {
                                    Context context = mContextRef.get();
                                    if (context != null)
                                    {
                                        if (mView != null)
                                        {
                                            return mView;
                                        }
                                        mView =new TextView(context);
                                        mView.setGravity(Gravity.CENTER);
                                        mView.setTag(R.id.title_bar_menu_btn,btnIdKey);
                                        // The default color stays when textColor is missing or
                                        // cannot be parsed, because parseColor throws and the
                                        // error is ignored.
                                        int textColor=Color.parseColor("#08AAE6");
                                        try{
                                            textColor=Color.parseColor(fontTextColor);
                                        }catch (Exception e){

                                        }
                                        mView.setTextColor(textColor);
                                        int padding=GroupUtil.dipToPixel(getActivity(),10);
                                        mView.setPadding(padding,0,padding,0);
                                        // Text buttons wrap their width and fill the bar's height.
                                        TitleBar.LayoutParams lp = new TitleBar.LayoutParams(TitleBar.LayoutParams.WRAP_CONTENT, TitleBar.LayoutParams.MATCH_PARENT);
                                        if(mTitleBar.getMenu().size()==0){
                                            lp.rightMargin = GroupUtil.dipToPixel(getActivity(), 10);
                                        }else{
                                            lp.rightMargin = GroupUtil.dipToPixel(getActivity(), 2);
                                        }
                                        mView.setLayoutParams(lp);
                                        mView.setText(fontText);
                                        mView.setOnClickListener(getJsMenuClickListener(showType,jsCallback,menus));
                                        return mView;
                                    }
                                    else
                                    {
                                        if (mView != null)
                                        {
                                            mView = null;
                                        }
                                    }
                                }
                                return mView;
                            }
                        };
                        mTitleBar.addMenu(menu);
                    }
                }
            }
        }
    }
    /**
     * 弹出回复框
     * @param hint 提示文字
     * @param  picEnable 是否支持发送图片
     * @param  btnText 发送按钮的文字
     * @param  targetId 评论的目标id
     * @param  comment 当前评论文本信息
     * @param  pic 当前评论的图片
     * @param  jsCallBack 回复提交后的回调
     * @param  maxLength 文本文字最大长度限制
     * @param  disableDownloadPic 是否禁用图片下载
     * @param  enableClipboard 是否开启剪贴板功能
     * @param  enableBubble 是否开启气泡
     */
    public void showPop(final String hint,final boolean picEnable,final String btnText,final String targetId,String comment,String  pic,String jsCallBack,int maxLength, boolean disableDownloadPic,boolean enableClipboard, boolean enableBubble){
        // One ReplyInput is kept for the fragment's lifetime and given new data on each call; its
        // callback is set only when it is created.
        if(mReplyInputDialogHelper==null){
            mReplyInputDialogHelper=new ReplyInput(getActivity(), mWebView);
            mReplyInputDialogHelper.setReplyInputPopupWindowCallBack(mReplyPopupWindowCallBack);
        }
        // setData runs before showPop, so the box opens with this request's hint, draft, limits
        // and callback.
        mReplyInputDialogHelper.setData(hint, picEnable, btnText, targetId, comment, pic,jsCallBack,maxLength,disableDownloadPic, enableClipboard,enableBubble);
        mReplyInputDialogHelper.showPop();
    }
    public boolean canRecyle() {
        return false;
    }
    
    @Override
    public void onDestroy()
    {
        // super.onDestroy runs first with its exceptions swallowed, so an error there does not
        // skip the cleanup below.
        try
        {
            super.onDestroy();
        }
        catch (Exception e)
        {
        }
        // Closes the load progress, destroys the reply helper and dismisses any dialog still
        // showing, all before the web view is destroyed.
        if (mProgressWebView != null){
            mProgressWebView.hideLoadProgress();// 关闭加载进度
        }
        if (mReplyInputDialogHelper != null)
        {
            mReplyInputDialogHelper.destroy();
            mReplyInputDialogHelper = null;
        }
        if (mDoCaptureDialog != null && mDoCaptureDialog.isShowing())
        {
            mDoCaptureDialog.dismiss();
        }
        if (mJsMenuDialog != null && mJsMenuDialog.isShowing())
        {
            mJsMenuDialog.dismiss();
        }
        
        // 去除语音播放快捷入口
        handleAudioPlayEntry(true);
        
        try
        {
            // The web view is detached from its parent and emptied before destroy; any error is
            // printed and ignored.
            ViewParent parent = mWebView.getParent();
            if (parent != null){
                ((ViewGroup) parent).removeView(mWebView);
            }
            mWebView.removeAllViews();
            mWebView.destroy();
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
    }
    /** 从html标签中读取meta标签值 */
    final void loadMetaContentFromHtml(String name){
        // The injected script looks the meta tag up by name among the document's meta tags and,
        // when it has content, calls getMeta on the page bridge; the value comes back as bridge
        // type 1. The name goes inside single quotes unescaped, so it must not contain a quote.
        String js = "javascript:var s = document.getElementsByTagName('meta')['" + name +
        		"'];var m = s&&s.content;if(m){window.TorbeDorJS.getMeta('" + name + "',m )}";
        mWebView.loadUrl(js);
    }
    /**
     * 加载分享截图数据并显示对话框
     */
    final void loadCaptureData(final String matchId, final String author){
        // On success the detail goes through four checks: the detail is non-null, the activity is
        // alive, no dialog is showing, and the background image is not empty. The dialog is then
        // shown once the background image is on disk.
        FetchCallback<CaptureShareHelper.ShareDetail> callBack=new FetchCallback<CaptureShareHelper.ShareDetail>() {

            @Override
            public void onFetchSuccess(final CaptureShareHelper.ShareDetail shareDetail, boolean  fromCache) {
                if(shareDetail==null){
                    return;
                }
                if(getActivity() == null || getActivity().isFinishing()){
                    //已经不在前台
                    return ;
                }
                if (mDoCaptureDialog != null && mDoCaptureDialog.isShowing()){
                    //正在显示分享框
                    return ;
                }
                if (TextUtils.isEmpty(shareDetail.backImage)){
                    return;
                }
                //首先判断是否已经存在背景了
                String pathName = PluginRely.getDownloadFullIconPathHashCode(shareDetail.backImage);
                if (CircleSelector.isExist(pathName)){
                    showDoCaptureDialog(shareDetail);
                }else{
                    //不存在则先下载背景图
                    ImageListener listener = new ImageListener()
                    {
                        // Download errors are ignored, so a failed background means no dialog.
                        @Override
                        public void onErrorResponse(ErrorVolley error)
                        {

                        }

                        @Override
                        public void onResponse(ImageContainer response, boolean isImmediate)
                        {
                            Bitmap img = response.mBitmap;
                            // When GroupUtil.isRecycle reports the bitmap, no dialog opens.
                            if (!GroupUtil.isRecycle(img)){
                                showDoCaptureDialog(shareDetail);
                            }
                        }
                    };
                    // The background is requested at sizes derived from 310 by 393 through
                    // GroupUtil.dipToPixel2, in ARGB_8888, and stored at pathName.
                    VolleyLoader.getInstance().get(shareDetail.backImage, pathName, listener, GroupUtil.dipToPixel2(getActivity(), 310 ) , GroupUtil.dipToPixel2(getActivity(), 393), Bitmap.Config.ARGB_8888);
                }

            }

            @Override
            public void onFetchFail(int responseCode, String msg) {
                // Failures show a toast only while the activity is alive. A server message is
                // shown when present; otherwise code -10 gets the network message and any other
                // code the generic one.
                if(getActivity()!=null&&!getActivity().isFinishing()){
                    if(TextUtils.isEmpty(msg)){
                        if(responseCode==-10){
                            PluginRely.showToast("网络错误，请检查网络");
                        }else{
                            PluginRely.showToast("信息获取失败");
                        }
                    }else{
                        PluginRely.showToast(msg);
                    }
                }

            }
        };
        // The request starts on the calling thread; doCapture posts it here on the UI thread.
        CaptureShareHelper.loadDoCaptureDetail(matchId, author, callBack);
    }
    
    /**
     * 显示已经加载过的数据信息
     * @param shareDetail
     */
    final void showDoCaptureDialog(final CaptureShareHelper.ShareDetail shareDetail){
        // A new dialog is built only when none is showing and the activity is alive.
        if (mDoCaptureDialog == null || !mDoCaptureDialog.isShowing()){
            if(getActivity() == null || getActivity().isFinishing()){
                return;
            }
            mDoCaptureDialog = new ShareCaptureDialog(getActivity());
            mDoCaptureDialog.setData(shareDetail);
            // The task type is kept for the success report in onResume.
            mShareJobType = shareDetail.taskType;
            mDoCaptureDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    //清除弹出框信息
                    mDoCaptureDialog = null;
                }

            });
            mDoCaptureDialog.setOnDoCaptureCallBack(new ShareCaptureDialog.CaptureCallback() {

                @Override
                public void onDoCaptureShareDialogShow(boolean isShareSuccess, String jobId) {
                    //分享成功后在onResume中通知服务端
                    if (isShareSuccess){
                        // Only success is recorded; onResume reports it and then clears the flag
                        // and the id.
                        mNeedNotifyShareSuccessToServer = true;
                        mShareJobId = jobId;
                    }
                }
            });
            mDoCaptureDialog.show();
        }
    }
    /**
     * Puts the page into a full-screen layout under a transparent title bar that turns opaque on
     * scroll. The listeners and layout changes need the title bar, web view and container; any
     * exception is logged and the remaining steps are skipped.
     */
    final void setImmersiveMode()
    {
        try{
            if(mTitleBar!=null){
                mTitleBar.setBackgroundColor(Color.TRANSPARENT);//去除背景
            }
            if(mTopShadowView!=null){
                mTopShadowView.setAlpha(0f);
            }
            //添加滚动监听
            if(mTitleBar != null&& mWebView !=null && mProgressWebView !=null)
            {
                mTitleBar.setOnTouchListener(new View.OnTouchListener()
                {
                    @Override
                    public boolean onTouch(View v, MotionEvent event){
                        // Scrolled past the threshold, the listener returns true and consumes the
                        // bar's touches; otherwise the bar handles them as usual.
                        if (mWebView.getScrollY() >mTopAlphaDistance){
                            return true;
                        }
                        return false;
                    }
                });
                mWebView.setOnScrollChangeCallbackListener(new GroupCustomWebView.OnScrollChangeCallbackListener()
                {
                    @Override
                    public void onScrollChanged( int l, int t)
                    {
                        // At the top or above it, the bar is made fully transparent and the tint
                        // goes back to the page's first color. Each change needs its runnable to
                        // exist, which only happens after a page request of type 2 or 6.
                        if (mWebView.getScrollY() <= 0)
                        {
                            //完全透明
                            if (mTitleBarColorRunnable != null)
                            {
                                mTitleBarColorRunnable.color = "#00FFFFFF";
                                mTitleBarColorRunnable.run();
                            }
                            if(mTitleFilterColorRunnable!=null&&!TextUtils.isEmpty(mTitleFilterColorRunnable.mBeginTitleFilterColor)){
                                mTitleFilterColorRunnable.mCurrentFilterColor=mTitleFilterColorRunnable.mBeginTitleFilterColor;
                                mTitleFilterColorRunnable.run();
                            }
                            return;
                        }
                        // Between the top and the threshold nothing changes, so the bar keeps its
                        // last state. Example with a 600-pixel threshold: scrollY 0 gives
                        // transparent, 300 keeps the last state, and 700 gives white with a
                        // #FF222222 tint.
                        if (mWebView.getScrollY() > mTopAlphaDistance)
                        {
                            //完全不透明
                            if (mTitleBarColorRunnable != null)
                            {
                                mTitleBarColorRunnable.color = "#FFFFFFFF";
                                mTitleBarColorRunnable.run();
                            }
                            if(mTitleFilterColorRunnable!=null){
                                mTitleFilterColorRunnable.mCurrentFilterColor="#FF222222";
                                mTitleFilterColorRunnable.run();
                            }

                        }
                    }
                });
                //回到顶部
                if (mWebView.getScrollY()>0){
                    // Starts from the top, so the first state matches the transparent bar.
                    mWebView.scrollTo(0, 0);//移动到顶部
                }
                //处理刷新控件
                RelativeLayout.LayoutParams pw_params = (RelativeLayout.LayoutParams) mProgressWebView.getLayoutParams();
                // Passing 0 removes the BELOW anchor, so the web container extends under the title
                // bar. The bar is brought to front to stay visible, and the spinner end offset
                // then moves down by the status-bar height when immersive, based on
                // mOriginTargetEndOffset.
                pw_params.addRule(RelativeLayout.BELOW,0);
                mProgressWebView.setLayoutParams(pw_params);
                mTitleBar.bringToFront();
                //设置刷新的高度
                mProgressWebView.setProgressViewEndTarget(false,mOriginTargetEndOffset+(getIsImmersive() ? PluginRely.getStatusBarHeight() : 0));
            }
        }catch (Exception e){
            LOG.e(e);
        }

    }
    /**
     * 用来设置选中字体，部件的颜色
     * @param colorStr
     */
    private void setTitleBarFilterColor(String colorStr){
        // Tints the title bar's icons and title, then each menu view by type: PlayTrendsView is
        // checked first, ImageView gets a color filter and TextView a text color. A bad color
        // string is logged and nothing changes.
        try{
            int titleBarColor=Color.parseColor(colorStr);
            mTitleBar.setColorFilter(titleBarColor);
            mTitleBar.setTitleColor(titleBarColor);
            //设置对应字体颜色
            if(mTitleBar.getMenu()!=null){
                for (View view: mTitleBar.getMenu()) {
                    if(view instanceof PlayTrendsView ){
                        ((PlayTrendsView) view).setColorFilter(titleBarColor);
                    }else if(view instanceof ImageView){
                        ((ImageView) view).setColorFilter(titleBarColor);
                    }else if(view instanceof TextView){
                        ((TextView) view).setTextColor(titleBarColor);
                    }
                }
            }
        }catch (Exception e){
            LOG.e(e);
        }


    }
    final void setTitleBarColor(String colorStr)
    {
        try{
            // Only a pure white background shows the shadow, scaled by its alpha: #80FFFFFF gives
            // a = 128 and a shadow alpha of 128/255, about 0.50, while #FF000000 hides it. The bar
            // then takes the full ARGB color, and a string that cannot be parsed changes nothing.
            int argb =Color.parseColor(colorStr);
            int a=Color.alpha(argb);
            int r=Color.red(argb);
            int g=Color.green(argb);
            int b=Color.blue(argb);
            if ((r==255)&&(g==255)&&(b==255)){
                mTopShadowView.setAlpha((float)a/255);//纯白背景时按透明度显示阴影
            }else{
                mTopShadowView.setAlpha(0f);
            }
            mTitleBar.setBackgroundColor(argb);
            mTitleBar.setImmersive(getIsImmersive());
            
        }catch (Exception e){
            LOG.e(e);
        }
    }
    private void initWebView()
    {
        // Without a url argument, the fragment finishes at once.
        if (getArguments() != null && getArguments().containsKey("url")){
            GroupJavaScriptAction javaScriptAction = null;
            int version = K12Rely.getVersionCode();
            // From host version 13010053 on, the web view is cast to WebView, which selects the
            // other constructor overload.
            if(version>=13010053){
                javaScriptAction = new GroupJavaScriptAction((WebView) mWebView);
            }else {
                javaScriptAction = new GroupJavaScriptAction(mWebView);
            }
            javaScriptAction.setJavaScriptActionCallBackListener(javaScriptActionCallBack);
            mWebView.setOnLongClickListener(new View.OnLongClickListener()
            {
                @Override
                public boolean onLongClick(View v)
                {
                    return true;
                }
            });//屏蔽webView长按
            // The bridge is registered before any load, so the first page can call it.
            mWebView.addJavascriptInterface(javaScriptAction, "TorbeDorJS");
            mWebView.setJavaScriptAction(javaScriptAction);
            mUrl = getArguments().getString("url");
            // Both flags are plain substring checks on the start URL.
            mInterruptByWeb=!TextUtils.isEmpty(mUrl)&&mUrl.contains("cbconfirm=1");
            mRefreshPreWeb=!TextUtils.isEmpty(mUrl)&&mUrl.contains("cbflush=1");
            //用于判断是否刷新上一个页面
            initRefreshPreWebResult();
            // The URL can also turn on immersive mode, and this happens before the load starts.
            if(GroupUtil.isEnablePImmersiveModeByUrl(mUrl)){
                setImmersiveMode();
            }
            loadRefreshUrl(mUrl);
        }else{
            finish();
        }
    }
    private void initTitleBar()
    {
        mTitleBar.setNavigationIconDefault();
        mTitleBar.setImmersive(getIsImmersive());
        mTitleBar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (!onBackPress()){
                    finish();
                }
            }
        });
        // The title bar and its shadow are hidden together when isShowTitle was false.
        mTitleBar.setVisibility(mShowTitle?View.VISIBLE:View.GONE);
        mTopShadowView.setVisibility(mShowTitle?View.VISIBLE:View.GONE);
        // 语音播放快捷入口
        if (mAudioViewMenu != null)
        {
            // If an audio menu already exists, its entry is unregistered before the new one
            // replaces it, so only one stays registered.
            handleAudioPlayEntry(true);
        }
        // The menu view is built lazily from mContextRef and cached in mView, and the cache is
        // dropped once the context is gone.
        mAudioViewMenu = new Menu<PlayTrendsView>()
        {

            @Override
            public PlayTrendsView getMenuView()
            {
                if (mContextRef != null)
                {
                    Context context = mContextRef.get();
                    if (context != null)
                    {
                        if (mView != null)
                        {
                            return mView;
                        }
                        mView = new PlayTrendsView(context);
                        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        mView.setLayoutParams(lp);
                        mView.setDefaultPadding();
                        return mView;
                    }
                    else
                    {
                        if (mView != null)
                        {
                            mView = null;
                        }
                    }
                }
                return mView;
            }
        };
        mTitleBar.addMenu(mAudioViewMenu);
        // Registers the new view as the audio playback entry.
        handleAudioPlayEntry(false);
    }

    /**
     * Needs initTitleBar to have built mAudioViewMenu; true unregisters the menu's view and false
     * registers it.
     */
    public void handleAudioPlayEntry(boolean isDetached)
    {
        if (isDetached)
        {
            PluginRely.removeViewAudioPlayEntry(mAudioViewMenu.getMenuView());
        }
        else
        {
            PluginRely.addViewAudioPlayEntry(mAudioViewMenu.getMenuView());
        }
    }
    /**
     * Dispatches results returned to this fragment: picked pictures, a comment quota refresh,
     * refresh requests from the closed page, or the default OK handling.
     */
    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data)
    {
        super.onFragmentResult(requestCode, resultCode, data);
        // Code 9005 carries the picked paths under selected_result; a missing list is ignored.
        if (requestCode == 9005 )
        {
            // 选择后的图片回调
            if (data != null && data.getExtras() != null)
            {
                ArrayList<String> picPath = data.getExtras().getStringArrayList("selected_result");
                if (picPath != null)
                {
                    dealPickPicResult(picPath);
                }
            }
        }
        else if (requestCode == 8473)
        {
            // Code 8473 only refreshes the reply box's comment quota when the helper exists.
            if (mReplyInputDialogHelper != null)
            {
                mReplyInputDialogHelper.updateCommentQuota();
            }
        }
        else if (resultCode != Activity.RESULT_OK && (resultCode == 910027 || !needCbFlushBack()))
        {
           // Non-OK codes go to refreshSelf unless needCbFlushBack holds, and code 910027 goes
           // there either way. Example: RESULT_CANCELED with needCbFlushBack false goes to
           // refreshSelf, which ignores any code but 910027. RESULT_CANCELED with it true goes to
           // dealResultOk and may run cbflush(). RESULT_OK always goes to dealResultOk.
           refreshSelf(resultCode, data);
        }
        else
        {
            dealResultOk(data);
        }
    }
    
    /** 旧版本中，当前用户自己的个人主页返回时需要执行cbflush */
    private boolean needCbFlushBack()
    {
        // True only when all of these hold: host version is 14070953 or lower, the URL contains
        // /zygroup/person?, and its uid query parameter equals the signed-in user name. Example:
        // uid=abc while the user name is abc gives true, and uid=xyz gives false. Parse errors are
        // logged and give false.
        boolean flag = false;
        int version = K12Rely.getVersionCode();
        if(version <= 14070953 && !TextUtils.isEmpty(mUrl))
        {
            try
            {
                int index = mUrl.indexOf("/zygroup/person?");
                if (index != -1)
                {
                    Uri uri =Uri.parse(mUrl);
                    String uidInUrl = uri.getQueryParameter("uid");
                    if (!TextUtils.isEmpty(uidInUrl))
                    {
                        String uid = PluginRely.getUserName();
                        if (uidInUrl.equals(uid))
                        {
                            flag = true;
                        }
                    }
                }
            }
            catch (Throwable e)
            {
                LOG.e(e);
            }
        }
        return flag;
    }
    
    public void dealPickPicResult(ArrayList<String> picPath)
    {
        // Reopens the reply box first, then hands it the paths; nothing happens if the helper was
        // never created.
        if (picPath != null && mReplyInputDialogHelper != null)
        {
            // 选择图片后重新弹出评论框
            mReplyInputDialogHelper.showPop();
            mReplyInputDialogHelper.dealPickPicResult(picPath);
        }
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on the request code: 8451, 9005, 8473 and 28672 each have their own handling,
        // and any other code uses the same fallback as onFragmentResult.
        switch (requestCode)
        {
            case 8451:
            {
                switch (resultCode)
                {
                    case Activity.RESULT_OK:
                        // On OK, a jump URL from the result wins; otherwise the start URL is
                        // loaded again if it is not empty.
                        if(!gotoJumpUrl(data)){
                            if(!GroupUtil.isEmptyNull(mUrl)){
                                mWebView.loadUrl(mUrl);
                            }
                        }

                        break;
                    case Activity.RESULT_CANCELED:
                        // On cancel the page stays if it has content; only a blank page closes the
                        // fragment.
                        if(!TextUtils.isEmpty(mWebView.getOriginalUrl()) && !TextUtils.equals("about:blank", mWebView.getTitle())){
                            return;
                        }
                        finish();        // 页面没有加载内容，直接finish掉
                        break;
                }
            }break;

            case 9005:
            {
                // 选择后的图片回调
                if (data != null && data.getExtras() != null)
                {
                    ArrayList<String> picPath = data.getExtras().getStringArrayList("selected_result");
                    if (picPath != null)
                    {
                        dealPickPicResult(picPath);
                    }
                }
            }break;

            case 8473:
            {
                if (mReplyInputDialogHelper != null)
                {
                    mReplyInputDialogHelper.updateCommentQuota();
                }
            }break;

            case 28672:
            {
                // For code 28672, result 18 reloads the page, OK runs loginLoading on the data
                // extra, and cancel may close the page.
                Bundle extras = data != null ? data.getExtras() : null;

                if(resultCode==18){
                    if (mWebView != null){
                        // Delayed by 300 ms and skipped if the presenter's view has been detached
                        // by then.
                        this.getHandler().postDelayed(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                 if (GroupWebViewFragment.this.mPresenter != null && GroupWebViewFragment.this.mPresenter.isViewAttached())
                                 {
                                     mWebView.reload();
                                 }
                            }
                        },300);
                    }
                }else if(resultCode==Activity.RESULT_OK){
                    // Without extras nothing is scheduled; a missing data extra gives null, which
                    // loginLoading ignores.
                    final String params = extras == null ? "" : extras.getString("data");
                    if (extras != null){
                        this.getHandler().postDelayed(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                 if (GroupWebViewFragment.this.mPresenter != null && GroupWebViewFragment.this.mPresenter.isViewAttached())
                                 {
                                     loginLoading(params);//获取参数处理登录
                                 }
                            }
                        },300);
                    }
                }else if(resultCode==Activity.RESULT_CANCELED){
                    // 在登录页回退且未登录时关闭当前页面
                    if (!PluginRely.isLoginSuccess() &&
                            GroupUtil.isLoginFromUrl(mWebView.getOriginalUrl())){
                        // Closing happens only while still logged out on a page opened as a login
                        // URL. Below host version 14070753, the whole activity finishes unless its
                        // simple name is ActivityBookShelf, where only this fragment finishes.
                        // Newer hosts clear the top activity through the activity manager.
                        if (K12Rely.getVersionCode() < 14070753)
                        {
                            if (!getActivity().getClass().getSimpleName().equals("ActivityBookShelf"))
                            {// 不是书架，直接结束所在Activity
                                getActivity().finish();
                            }
                            else
                            {// 书架中只关闭当前页面
                                finish();
                            }
                        }
                        else
                        {
                            TorbedorActivityManager.getInstance().clearTopActivity();
                        }
                    }
                }
            }break;
            default:
            {
                // Same fallback rule as in onFragmentResult.
                if (resultCode != Activity.RESULT_OK && (resultCode == 910027 || !needCbFlushBack()))
                {
                    refreshSelf(resultCode, data);
                }
                else
                {
                    dealResultOk(data);
                }
            }break;
        }
    }
    /**
     * Reads the data extra as a URI and loads its url query parameter after
     * PluginRely.appendURLParam. It returns false when there is no data or no url, or when parsing
     * throws, in which case the error is logged.
     */
    private boolean gotoJumpUrl(Intent data){
        boolean result=false;
        if(data!=null){
            try {
                String urlJumpParams=data.getStringExtra("data");
                Uri uri=Uri.parse(urlJumpParams);
                String jumpUrl=uri.getQueryParameter("url");
                if(!GroupUtil.isEmptyNull(jumpUrl)){
                    jumpUrl= PluginRely.appendURLParam(jumpUrl);
                    mWebView.loadUrl(jumpUrl);
                    result=true;
                }
            }catch (Exception e){
                LOG.e(e);
            }
        }
        return result;
    }
    /**
     * Without data, cbflush() runs only if the current page finished loading. With data,
     * actionName preview_pic may clear the reply image, load_js runs the given callback, and no
     * actionName falls back to cbflush() under the same condition.
     */
    private void dealResultOk(Intent data)
    {
        if (mWebView != null)
        {
            // 刷新页面
            if (data == null && mLoadDataSucessed)
            {
                mWebView.loadUrl("javascript:cbflush()");
            }
            else if (data != null)
            {
                String actionName = data.getStringExtra("actionName");
                if (!TextUtils.isEmpty(actionName))
                {
                    // 上一个页面是图片预览
                    if ("preview_pic".equals(actionName))
                    {
                        // 返回时没有图片，则清除回复框中的图片
                        if (TextUtils.isEmpty(data.getStringExtra("pic_urls")) && mReplyInputDialogHelper != null)
                        {
                            // An empty pic_urls extra clears the reply box's image and writes the
                            // draft back to the page; without a helper this is skipped.
                            mReplyInputDialogHelper.clearImg();// 清除上一次选择的图片
                            // 同步输入信息
                            mReplyInputDialogHelper.synchronInputInfo(mWebView, false);
                        }
                    }
                    else if ("load_js".equals(actionName))
                    {
                        String callback = data.getStringExtra("js_callback");
                        if (TextUtils.isEmpty(callback))
                        {
                            return;
                        }
                        // A bare name gets () appended: refresh becomes javascript:refresh(),
                        // while refresh(1) is used as given.
                        String func = callback.contains("(") ? callback : callback + "()";
                        mWebView.loadUrl("javascript:" + func);
                    }
                }
                else if (mLoadDataSucessed)
                {
                    mWebView.loadUrl("javascript:cbflush()");
                }
            }
        }
    }
    final void loginLoading(String params){
        if(params!=null){
            try{
                // params must be JSON. ActionType goUrl, in any case, with a non-empty Url opens
                // that page for result; anything else forces a reload. JSON that cannot be parsed
                // is printed and ignored.
                JSONObject jsonObject=new JSONObject(params);
                String actionType = jsonObject.optString("ActionType","");
                String jumpUrl = jsonObject.optString("Url","");
                if(actionType.equalsIgnoreCase("goUrl")&&!TextUtils.isEmpty(jumpUrl)){
                    PluginRely.startActivityOrFragmentForResult(getActivity(), jumpUrl, null, 0, false);
                }else {// 默认刷新页面
                    reloadPageForce();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
    // 处理下一个页面返回的刷新请求
    private void refreshSelf(int resultCode, Intent data)
    {
        // Handles only code 910027 with extras: op_finish with Refresh equal to 1 reloads, and
        // load_js runs js_callback the same way dealResultOk does.
        if (mWebView != null && resultCode == 910027 && data != null)
        {
            Bundle extra = data.getExtras();
            if (extra != null)
            {
                String status = extra.getString("actionName");
                String isReload=extra.getString("Refresh");
                if ("op_finish".equals(status)&&REFRESH_PAGE.equals(isReload))
                {
                    if(mWebView!=null){
                        mWebView.reload();
                    }
                }
                else if ("load_js".equals(status))
                {
                    String callback = extra.getString("js_callback");
                    if (TextUtils.isEmpty(callback)){
                        return;
                    }
                    String func = callback.contains("(") ? callback : callback + "()";
                    mWebView.loadUrl("javascript:" + func);
                }
            }
        }
    }
    
    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }
    
    public boolean onBackPress()
    {
        // Returns true when Back was handled here. An open reply box is dismissed first. Otherwise
        // a page that asked for cbconfirm gets cbconfirm(), while its container has fewer than
        // three children. Otherwise false lets the caller finish, as the title bar's navigation
        // click does.
        boolean result=true;
        // 隐藏输入法
        GroupUtil.hideSoftInputWindow(this);
        if (mReplyInputDialogHelper != null && mReplyInputDialogHelper.isShowing()){
            mReplyInputDialogHelper.popup.dismiss();
        }else if (mInterruptByWeb&&mProgressWebView.getChildCount()<3){// 交给页面处理返回
            mWebView.loadUrl("javascript:cbconfirm()");
        }else{
            result=false;
        }
        return result;
    }
    /**
     * 需要时通知上一个页面执行cbflush()
     */
    private void initRefreshPreWebResult(){
        // Sets the result right away at start-up. It matches what refreshSelf accepts: code
        // 910027, actionName load_js, and a callback that already contains parentheses, so it is
        // run as given.
        if(mRefreshPreWeb){
            Intent data = new Intent();
            data.putExtra("actionName", "load_js");
            data.putExtra("js_callback", "cbflush()");
            setResult(910027, data);
        }
    }
    /**
     * Carries a color string to setTitleBarColor on whichever thread runs it.
     */
    class TitleBarColorRunnable implements Runnable{
        public String color;

        @Override
        public void run() {
            setTitleBarColor(color);
        }
    }
    class TitleFilterColorRunnable implements Runnable{
        public String mCurrentFilterColor;
        /**
         * Start tint restored by the immersive scroll listener at the top of the page; the page's
         * first tint replaces it.
         */
        public String mBeginTitleFilterColor="#222222";//初始部件颜色

        @Override
        public void run() {
            setTitleBarFilterColor(mCurrentFilterColor);

        }
    }
    /**
     * Builds the click handler for one page-added title button; GroupUtil.inQuickClick drops fast
     * repeated clicks.
     */
    final View.OnClickListener getJsMenuClickListener(final int showType,final String jsMethod,final JSONArray menus){
        return new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                if(!GroupUtil.inQuickClick()){
                    if(showType==1){
                        mWebView.loadUrl("javascript:"+jsMethod);
                    }else if(showType==2){
                        // Type 2 opens at most one menu dialog at a time, and not while the
                        // fragment is animating or finishing. Menus are bound only when a dialog
                        // is created, and dismissal sets it to null, so each opening binds the
                        // clicked button's own menus.
                        if (mJsMenuDialog == null || !mJsMenuDialog.isShowing()) {
                            if (!isAnimating() && !isFinishing()) {
                                if (mJsMenuDialog == null) {
                                    mJsMenuDialog = new MoreMenuDialog(getActivity());
                                    mJsMenuDialog.setOnMenuClickListener(getOnJsMenuClickListener());
                                    mJsMenuDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            mJsMenuDialog = null;
                                        }
                                    });
                                    mJsMenuDialog.setData(menus);
                                }

                                mJsMenuDialog.show();
                            }
                        }
                    }
                }
            }
        };
    }
    /**
     * One listener shared by all menu dialogs, created on first use. It runs the chosen item's
     * JavaScript in the page unless the click comes too fast, the method is empty or the web view
     * is null.
     */
    final MoreMenuDialog.OnMenuClickListener getOnJsMenuClickListener(){
        if(mJsMenuClickListener==null){
            mJsMenuClickListener=new MoreMenuDialog.OnMenuClickListener() {
                @Override
                public void onMenuClick(View v, String JsMethod) {
                    if (GroupUtil.inQuickClick()) {
                        return;
                    }
                    if (!TextUtils.isEmpty(JsMethod)&&mWebView!=null) {
                        mWebView.loadUrl("javascript:"+JsMethod);
                    }
                }
            };
        }
        return mJsMenuClickListener;
    }
    /** 软键盘模式：adjustResize */
    public int getInputMode()
    {
        // 16 is the value of WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE.
        return 16;
    }
}
