/*
 * Edits a "works" note and hands it to PublishWorksPresenter for publishing. The constructor
 * attaches the presenter. onCreateView binds the views and registers this fragment as the listener
 * for clicks, content text changes and tag selection. The presenter then drives showLoadingView,
 * showLoadSuccess or showLoadError, and refreshUIByNote, which fills every section from the
 * presenter's Note, its activity config and the circle selector. The Note is the shared state:
 * switches, tag, paper and zone choices are written into it as they happen, while title, subtitle,
 * content and images are copied into it only by updateNoteInfo. Most display methods call
 * getNote() without a null check, so they need the presenter's note to be set before they run.
 */
package com.torbedor.k12.group.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.view.widget.titlebar.Menu;
import com.torbedor.iReader.ui.view.widget.titlebar.TitleBar;
import com.torbedor.k12.group.R;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;
import com.torbedor.k12.group.listener.FetchCallback;
import com.torbedor.k12.group.model.ActivityWorksConfig;
import com.torbedor.k12.group.listener.ItemSelectListener;
import com.torbedor.k12.group.model.CircleListBody;
import com.torbedor.k12.group.model.GroupAssert;
import com.torbedor.k12.group.adapter.AssertSelectAdapter;
import com.torbedor.k12.group.adapter.InserImgAdapter;
import com.torbedor.k12.group.adapter.NoteTagAdapter;
import com.torbedor.k12.group.presenter.PublishWorksPresenter;
import com.torbedor.k12.group.db.NoteDao;
import com.torbedor.k12.group.model.CircleBean;
import com.torbedor.k12.group.model.Note;
import com.torbedor.k12.group.model.NoteTag;
import com.torbedor.k12.group.ui.layout.PickPicLayout;
import com.torbedor.k12.group.ui.widget.CustomGridLayout;
import com.torbedor.k12.group.ui.widget.EmptyView;
import com.torbedor.k12.group.ui.widget.FlowLayout;
import com.torbedor.k12.group.ui.widget.PreventPasteEditText;
import com.torbedor.k12.group.util.GroupUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 作品发布.<br>
 */
public class GroupPublishWorksFragment extends BaseFragment<PublishWorksPresenter> implements TextWatcher,
        View.OnClickListener, InserImgAdapter.OnDataChangedListener, NoteTagAdapter.OnTagSelectChangeListener {

    /**
     * Handler message that fades out the serial tip. It is sent 2000 ms after serial mode is
     * switched on, and removed when serial mode is switched off, when the tip is closed, or in
     * onDestroy.
     */
    private static final int MSG_WHAT_SERIAL_DISMISS = 10086;
    /**
     * Shows the loading and error states; while it does, the content container is made invisible.
     */
    private EmptyView mEmptyView;
    private View mContentLayout;
    private TitleBar mTitleBar;

    EditText mTitleEdt;
    EditText mSubTitleEdt;
    private View mSubTitleDivide;
    private PreventPasteEditText mContentEdt;
    /**
     * Created lazily by the title bar menu in initTitleBar, so it stays null until the menu view
     * is requested; onClick identifies the draft button by comparing against this reference.
     */
    TextView mDraftBtn;
    private TextView mDraftSaveStateTv;
    private TextView mSubmitBtn;

    private TextView mWordCountTv;
    private PickPicLayout mPicGridLayout;

    private TextView mTagsLoadStateView;
    private CustomGridLayout mTagsGridLayout;
    private NoteTagAdapter mTagsAdapter;

    // 切换按钮所在的容器
    private View mAllSwitchLayout;
    private View mAllSwitchDivideLine;

    // 连载模式按钮
    private View mSerialSwitchLayout;
    View mSerialTipLayout;
    private View mSerialTipCloseBtn;
    private ImageView mSerialSwitchIv;
    private TextView mSerialSwitchTv;

    // 屏蔽下载按钮
    private View mImageDownloadSwitchLayout;
    private ImageView mImageDownloadSwitchIv;
    private TextView mImageDownloadSwitchTv;

    // 权限切换按钮
    private FlowLayout mAccessForSwitchLayout;
    private ImageView mAccessForAllSwitchIv;
    private TextView mAccessForAllSwitchTv;
    private ImageView mAccessForSelfSwitchIv;
    private TextView mAccessForSelfSwitchTv;
    private ImageView mAccessForFollowerSwitchIv;
    private TextView mAccessForFollowerSwitchTv;
    /**
     * The access icon that is currently selected. displayNoteVisible sets it from the note's
     * visibility, and onClick clears its selection before selecting another icon. It stays null
     * when the note's visibility matches none of the three constants.
     */
    private ImageView mCurrentSelectAccessIv;
    private View mAccessForTipIv;

    private View mActivityLayout;
    private View mActivityLayoutDivide;
    private TextView mActivityNameTv;
    private TextView mActivityTopicTv;
    private RelativeLayout mActivityTipsLayout;
    private View mActivityTipDivide;
    private TextView mActivityTipsTv;
    private ImageView mActivityTipsControlIv;

    /**
     * Built on the first dismiss message and reused after that: a 300 ms alpha fade from 1 to 0.
     * It is cancelled when serial mode is switched off, when the tip is closed, and in onDestroy.
     */
    private ObjectAnimator mTipDismissAnimator;
    private TextView mTipOfWorksTv;
    private View mSelectPublishZoneLayout;
    private View mSelectNameLayout;
    private TextView mSelectName;
    protected TextView mSelectTitle;
    private ImageView mSelectArrow;

    CustomGridLayout mPaperGridView;
    private AssertSelectAdapter mPaperAdapter;
    private View mPaperLayout;
    private View mPaperDivideLine;

    /**
     * Built once, on the first draft-button click. It opens the draft list with request code 9013,
     * which onFragmentResult handles. It runs directly when logged in, otherwise it is handed to
     * PluginRely.login.
     */
    private Runnable mDraftRunnable;

    /**
     * The presenter is set here rather than in onCreateView because onCreateView already reads
     * mPresenter.worksNetId and registers the presenter as the picture-pick listener.
     */
    public GroupPublishWorksFragment() {
        super();
        setPresenter(new PublishWorksPresenter(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated without a parent, so the root element's layout attributes are not resolved
        // against the container.
        View view = inflater.inflate(R.layout.fragment_group_publish_works, null);
        mEmptyView = (EmptyView) view.findViewById(R.id.empty_view);
        mEmptyView.setOnViewClickListener(new EmptyView.OnViewClickListener() {// 错误页面点击监听

            @Override
            public void onClick(View v) {
                // Retrying from the error page asks the presenter to load the activity
                // configuration again.
                mPresenter.loadActivityConfig();
            }
        });

        mContentLayout = view.findViewById(R.id.content_container);
        mTitleBar = (TitleBar) view.findViewById(R.id.public_title);
        mActivityLayout = view.findViewById(R.id.activity_layout);
        mActivityLayoutDivide = view.findViewById(R.id.activity_layout_divide);
        mActivityNameTv = (TextView) view.findViewById(R.id.tv_activity_name);
        mActivityTopicTv = (TextView) view.findViewById(R.id.tv_activity_topic);
        mActivityTipsLayout = (RelativeLayout) view.findViewById(R.id.activity_tips_layout);
        mActivityTipDivide = view.findViewById(R.id.activity_tips_divide);
        mActivityTipsTv = (TextView) view.findViewById(R.id.activity_tips_tv);
        mActivityTipsControlIv = (ImageView) view.findViewById(R.id.activity_tips_control_iv);

        mTitleEdt = (EditText) view.findViewById(R.id.edt_title);
        mSubTitleEdt = (EditText) view.findViewById(R.id.edt_subtitle);
        mSubTitleDivide = view.findViewById(R.id.divide_line_subtitle);
        mContentEdt = (PreventPasteEditText) view.findViewById(R.id.edt_content);
        mDraftSaveStateTv = (TextView) view.findViewById(R.id.draft_save_sate_tv);

        mWordCountTv = (TextView) view.findViewById(R.id.publish_word_count);
        mPicGridLayout = (PickPicLayout) view.findViewById(R.id.publish_grid_layout);
        // Caps the picture grid at three images.
        mPicGridLayout.setMaxCount(3);

        mTitleEdt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Keeps the title on one line: any \n or \r, typed or pasted, is removed. For
                // example, "ab\ncd" becomes "abcd" with the caret at 4. The watcher detaches
                // itself around setText so the rewrite does not call back into this method; if it
                // stayed attached, the rewrite would trigger the check a second time.
                if (editable != null && (editable.toString().contains("\n") || editable.toString().contains("\r"))) {
                    String content = editable.toString().replaceAll("\n", "").replaceAll("\r", "");
                    mTitleEdt.removeTextChangedListener(this);
                    mTitleEdt.setText(content);
                    mTitleEdt.setSelection(content.length());
                    mTitleEdt.addTextChangedListener(this);
                }
            }
        });

        mSubTitleEdt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same single-line rule for the subtitle, with the same detach, set and reattach
                // order, so the corrected text does not re-enter the watcher.
                if (editable != null && (editable.toString().contains("\n") || editable.toString().contains("\r"))) {
                    String content = editable.toString().replaceAll("\n", "").replaceAll("\r", "");
                    mSubTitleEdt.removeTextChangedListener(this);
                    mSubTitleEdt.setText(content);
                    mSubTitleEdt.setSelection(content.length());
                    mSubTitleEdt.addTextChangedListener(this);
                }
            }
        });
        mTitleEdt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // IME "next" on the title moves focus to the subtitle, placing the caret at its
                // end, but only while the subtitle is visible, which displayNoteType allows for
                // article notes. The action is consumed in both cases, so on picture notes the
                // keyboard's own next action does not run.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    if (mSubTitleEdt.getVisibility() == View.VISIBLE) {
                        mSubTitleEdt.requestFocus();
                        mSubTitleEdt.setSelection(mSubTitleEdt.getText() == null ? 0 : mSubTitleEdt.getText()
                                .toString().length());
                    }
                    return true;
                }
                return false;
            }
        });
        mSubTitleEdt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only an Enter key event with IME_NULL can move focus, and only to the content
                // editor, and only while the picture grid is visible. The listener returns true
                // for every action, so the subtitle's default editor action never runs.
                if (keyEvent != null && actionId == EditorInfo.IME_NULL && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    if (mPicGridLayout.getVisibility() == View.VISIBLE) {
                        mContentEdt.requestFocus();
                        mContentEdt.setSelection(mContentEdt.getText() == null ? 0 : mContentEdt.getText().toString()
                                .length());
                    }
                }
                return true;
            }
        });

        mTagsLoadStateView = (TextView) view.findViewById(R.id.works_tags_load_state_view);
        mTagsGridLayout = (CustomGridLayout) view.findViewById(R.id.works_tags_view);
        // Tag columns depend on the screen: 4 on a portrait phone, 6 on a portrait tablet, 8 in
        // landscape (see getTagColumnNum). Both spacings are 10 dp.
        mTagsGridLayout.setColumnNumber(getTagColumnNum());
        mTagsGridLayout.setHSpacingPX(GroupUtil.dipToPixel2(getActivity(), 10));
        mTagsGridLayout.setVerticalSpacing(GroupUtil.dipToPixel2(getActivity(), 10));

        mAllSwitchLayout = view.findViewById(R.id.publish_works_switch_layout);
        mAllSwitchDivideLine = view.findViewById(R.id.publish_works_switch_divide_line);
        // 连载模式
        mSerialSwitchLayout = view.findViewById(R.id.switch_serial_layout);
        mSerialTipLayout = view.findViewById(R.id.switch_serial_tip_layout);
        // In landscape the serial tip gets a fixed width of 360 dp. Reassigning the same params
        // object is what makes the new width take effect.
        if (GroupUtil.isLandscape(getActivity())) {
            mSerialTipLayout.getLayoutParams().width = GroupUtil.dipToPixel2(getActivity(), 360);
            mSerialTipLayout.setLayoutParams(mSerialTipLayout.getLayoutParams());
        }
        mSerialTipCloseBtn = view.findViewById(R.id.switch_serial_tip_close_btn);
        // Starts INVISIBLE rather than GONE, so the tip keeps its place in the layout while
        // hidden. It is shown only when serial mode is switched on.
        mSerialTipLayout.setVisibility(View.INVISIBLE);
        mSerialSwitchIv = (ImageView) view.findViewById(R.id.icon_serial_switch);
        mSerialSwitchTv = (TextView) view.findViewById(R.id.tv_serial_switch);

        // 屏蔽下载
        mImageDownloadSwitchLayout = view.findViewById(R.id.switch_image_layout);
        mImageDownloadSwitchIv = (ImageView) view.findViewById(R.id.icon_image_switch);
        mImageDownloadSwitchTv = (TextView) view.findViewById(R.id.tv_image_switch);

        mAccessForSwitchLayout = (FlowLayout) view.findViewById(R.id.switch_asscess_layout);
        mAccessForAllSwitchIv = (ImageView) view.findViewById(R.id.icon_access_all_switch);
        mAccessForAllSwitchTv = (TextView) view.findViewById(R.id.tv_access_all_switch);
        mAccessForSelfSwitchIv = (ImageView) view.findViewById(R.id.icon_access_self_switch);
        mAccessForSelfSwitchTv = (TextView) view.findViewById(R.id.tv_access_self_switch);
        mAccessForFollowerSwitchIv = (ImageView) view.findViewById(R.id.icon_access_follower_switch);
        mAccessForFollowerSwitchTv = (TextView) view.findViewById(R.id.tv_access_follower_switch);
        mAccessForTipIv = view.findViewById(R.id.view_tip_access);

        mTipOfWorksTv = (TextView) view.findViewById(R.id.tv_about_works_tip);
        // The whole "about works" text is underlined; a tap opens the guide dialog through
        // onClick.
        SpannableString style = new SpannableString(getActivity().getResources().getString(
                R.string.txt_about_works_tip));
        style.setSpan(new UnderlineSpan(), 0, style.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mTipOfWorksTv.setText(style);

        mSubmitBtn = (TextView) view.findViewById(R.id.btn_submit);
        // A worksNetId of 0 gets the publish label; any other value gets the republish label.
        mSubmitBtn.setText(mPresenter.worksNetId == 0 ? R.string.text_publish
                : R.string.text_republish);

        mSelectTitle = (TextView) view.findViewById(R.id.group_select_title);
        mSelectName = (TextView) view.findViewById(R.id.group_select_name);
        mSelectNameLayout = view.findViewById(R.id.group_select_name_layout);
        mSelectPublishZoneLayout = view.findViewById(R.id.group_select_layout);
        mSelectArrow = (ImageView) view.findViewById(R.id.group_select_arrow);

        // 试卷
        mPaperLayout = view.findViewById(R.id.works_publish_paper_layout);
        mPaperDivideLine = view.findViewById(R.id.works_publish_paper_layout_divide_line);
        mPaperGridView = (CustomGridLayout) view.findViewById(R.id.works_papers_grid);
        mPaperAdapter = new AssertSelectAdapter(getActivity());
        // Choosing a paper writes its productId into the note's mPaperId. The choice is dropped if
        // the presenter has no note yet.
        mPaperAdapter.setOnItemSelectListener(new ItemSelectListener<GroupAssert.Assert>() {

            @Override
            public void onItemSelect(View view, GroupAssert.Assert child, int type) {
                Note note = mPresenter.getNote();
                if (note != null) {
                    note.mPaperId = child.productId;
                }
            }
        });
        mPaperGridView.setAdapter(mPaperAdapter);
        // Papers use 20 dp spacing in both directions; columns come from getPaperGridColumnNum (3,
        // 4 or 6).
        int space = GroupUtil.dipToPixel2(getActivity(), 20);
        mPaperGridView.setVerticalSpacing(space);
        mPaperGridView.setHSpacingPX(space);
        mPaperGridView.setColumnNumber(getPaperGridColumnNum());

        mSubmitBtn.setOnClickListener(this);

        mSerialTipCloseBtn.setOnClickListener(this);
        mTipOfWorksTv.setOnClickListener(this);
        mAccessForTipIv.setOnClickListener(this);
        // Picking images is delegated to the presenter; the picker's result comes back through
        // onFragmentResult with request code 9001.
        mPicGridLayout.setOnPickPickListener(mPresenter);
        mPicGridLayout.setOnDataChangedListner(this);
        // The fragment's own TextWatcher methods track the content editor, and afterTextChanged
        // keeps the word counter current.
        mContentEdt.setTextChangedListener(this);

        mImageDownloadSwitchLayout.setOnClickListener(this);
        mSerialSwitchLayout.setOnClickListener(this);

        mAccessForAllSwitchIv.setOnClickListener(this);
        mAccessForAllSwitchTv.setOnClickListener(this);
        mAccessForSelfSwitchIv.setOnClickListener(this);
        mAccessForSelfSwitchTv.setOnClickListener(this);
        mAccessForFollowerSwitchIv.setOnClickListener(this);
        mAccessForFollowerSwitchTv.setOnClickListener(this);
        mActivityTipsControlIv.setOnClickListener(this);
        mActivityTipsTv.setOnClickListener(this);

        mSelectNameLayout.setOnClickListener(this);
        mSelectArrow.setOnClickListener(this);
        mSelectPublishZoneLayout.setOnClickListener(this);

        // Runs after all views are bound, because its menus and navigation listener use mTitleBar
        // and the presenter.
        initTitleBar();
        return view;
    }

    /*实现该方法接受（横竖屏切换时） window 大小信息来确定一些UI 的显示 比如 ListView 显示2，3 或者4列 */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // On rotation, the tag, paper and picture grids recompute their column counts. The null
        // guards cover a call that arrives before onCreateView has bound the views.
        super.onConfigurationChanged(newConfig);
        if (mTagsGridLayout != null) {
            mTagsGridLayout.setColumnNumber(getTagColumnNum());
        }
        if (mPaperGridView != null) {
            mPaperGridView.setColumnNumber(getPaperGridColumnNum());
        }

        if (mPicGridLayout != null && mPicGridLayout.gridView != null) {
            mPicGridLayout.gridView.setNumColumns(GroupUtil.getAlbumColumn(getActivity()));
        }
    }

    /**
     * Landscape is checked first, so a landscape tablet gets 6 columns; a portrait tablet gets 4
     * and a portrait phone 3.
     */
    private int getPaperGridColumnNum() {
        int num = 3;
        if (GroupUtil.isLandscape(getActivity())) {
            num = 6;
        } else if (GroupUtil.isTabletDevice()) {// 竖屏平板
            num = 4;
        }
        return num;
    }

    /**
     * Same ordering as the paper grid: 8 columns in landscape, 6 on a portrait tablet, 4
     * otherwise.
     */
    private int getTagColumnNum() {
        int num = 4;
        if (GroupUtil.isLandscape(getActivity())) {
            num = 8;
        } else if (GroupUtil.isTabletDevice()) {// 竖屏平板
            num = 6;
        }
        return num;
    }

    public void showLoadingView() {
        // The content is made INVISIBLE rather than GONE while loading, so the layout keeps its
        // size.
        mEmptyView.loading();
        mContentLayout.setVisibility(View.INVISIBLE);
    }

    public void showLoadSuccess() {
        mEmptyView.loadSuccess();
        mContentLayout.setVisibility(View.VISIBLE);
    }

    /**
     * A non-empty errorStr is shown under the no-network title through loadSuccess(true). A null
     * or empty string falls back to the empty view's generic error. The content is hidden in both
     * cases.
     */
    public void showLoadError(String errorStr) {
        if (!TextUtils.isEmpty(errorStr)) {
            mEmptyView.setTips(getActivity().getString(R.string.tip_no_Net), errorStr);
            mEmptyView.loadSuccess(true);
        } else {
            mEmptyView.loadError();
        }
        mContentLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Fills the whole screen from a loaded note. A null note does nothing, so whatever state was
     * shown before stays. Section visibility is set first by displayNoteType and
     * displayActivityInfo; then the circle, texts and switches are restored; and the tags and
     * visibility options come last, because they read the circle id and activity config.
     */
    public void refreshUIByNote(Note _note) {
        if (_note != null) {
            showLoadSuccess();
            // 第二步：显示图文和文章两种发布类型视图
            displayNoteType();

            // 第三步： 活动、活动tips、课程主题
            displayActivityInfo();
            // 试卷
            updatePaperLayout();

            // 第四步： 显示新建时，选择的发布区域
            mPresenter.circleSelector.setSelectCircleId(_note.mPublishCicleId);
            mTitleEdt.setText(_note.mTitle);
            // The title takes focus with the caret at its end.
            mTitleEdt.requestFocus();
            mTitleEdt.setSelection(mTitleEdt.getText() == null ? 0 : mTitleEdt.getText().toString().length());

            mSubTitleEdt.setText(_note.mSubTitle);
            // A positive modification time is formatted into the draft-save label through the
            // presenter; zero or a negative value clears the label.
            if (_note.mModifiedTime > 0) {
                mPresenter.updateSaveState(new Date(_note.mModifiedTime));
            } else {
                updateDraftSaveState("");
            }

            // Images and the download switch are restored only for picture notes; article notes do
            // not have them.
            if (_note.mType == Note.NOTE_TYPE_PIC) {
                mPicGridLayout.adapter.setData(_note.mImgList);
                final int size = _note.mImgList == null ? 0 : _note.mImgList.size();
                for (int i = 0; i < size; i++) {
                    InserImgAdapter.ImgBean bean = _note.mImgList.get(i);
                    if (bean == null) {
                        continue;
                    }
                    // Images whose uploadState is 2 are set back to 0 and handed to the
                    // presenter's uploadImg again, with false as the second argument. Null entries
                    // are skipped.
                    if (bean.uploadState == 2) {
                        bean.uploadState = 0;
                        mPresenter.uploadImg(bean, false);
                    }
                }
                // Refreshes the grid after the upload states above were changed; the refresh is
                // posted to the UI thread.
                notifyDataChanged();// 需要更新图片状态
                mImageDownloadSwitchIv.setSelected(_note.mDisableDownloadPic);

            }
            // The serial switch is restored for every note type.
            mSerialSwitchIv.setSelected(_note.mSerial);

            // 第四步：显示作品分类标签和权限等
            displayPublishCircleName();
            displayTags();
            displayNoteVisible();

            // skipPasteCheck is set from whether the stored content is empty, and it is set before
            // setText so the flag already applies when the restored text arrives.
            mContentEdt.skipPasteCheck = TextUtils.isEmpty(_note.mContent);
            mContentEdt.setText(_note.mContent);
        }
    }

    /**
     * Returns false, turning off gesture handling for this page.
     */
    protected boolean enableGesture() {
        return false;
    }

    public boolean enableScrollRight() {
        return false;
    }

    /**
     * The enter animation is looked up by style name in the host package at runtime; getIdentifier
     * gives 0 when no such style exists. Exit always uses options_panel_exit.
     */
    protected int onCreateAnimation(boolean enter) {
        int id = getResources().getIdentifier("pushBottomInAnimation", "style", getActivity().getPackageName());
        return enter ? id : R.anim.options_panel_exit;
    }

    /**
     * Access options appear only when the circle list has loaded and the note's circle is the home
     * circle. In every other case the note is forced to public and the options are hidden. For
     * example, a private note moved to a non-home circle becomes NOTE_VISIBLITY_PUBLIC here.
     */
    public void displayNoteVisible() {
        // 文图显示权限设置
        if (mPresenter.isGroupListLoadSuccess()
                && mPresenter.circleSelector
                        .isHomeCircle(mPresenter.getNote().mPublishCicleId)) {
            mAccessForSwitchLayout.setVisibility(View.VISIBLE);
            if (mPresenter.getNote().mVisiblity == Note.NOTE_VISIBLITY_PUBLIC) {// 所有人可见
                mAccessForAllSwitchIv.setSelected(true);
                mAccessForSelfSwitchIv.setSelected(false);
                mAccessForFollowerSwitchIv.setSelected(false);
                mCurrentSelectAccessIv = mAccessForAllSwitchIv;
            } else if (mPresenter.getNote().mVisiblity == Note.NOTE_VISIBLITY_PRIVATE) {
                mAccessForSelfSwitchIv.setSelected(true);
                mAccessForAllSwitchIv.setSelected(false);
                mAccessForFollowerSwitchIv.setSelected(false);
                mCurrentSelectAccessIv = mAccessForSelfSwitchIv;
            } else if (mPresenter.getNote().mVisiblity == Note.NOTE_VISIBLITY_FOLLOW) {
                mAccessForAllSwitchIv.setSelected(false);
                mAccessForSelfSwitchIv.setSelected(false);
                mAccessForFollowerSwitchIv.setSelected(true);
                mCurrentSelectAccessIv = mAccessForFollowerSwitchIv;
            }
        } else {
            mPresenter.getNote().mVisiblity = Note.NOTE_VISIBLITY_PUBLIC;// 所有人可见
            mAccessForSwitchLayout.setVisibility(View.GONE);
        }
        // The visibility options are part of the switch container, so its visibility is
        // re-evaluated after they change.
        updateSwitchContainer();
    }

    /**
     * A non-empty circle name is drawn as a bold 10 sp chip with 10 dp by 5 dp padding. Otherwise
     * a 12 sp placeholder is shown and the arrow gets the same grey tint.
     */
    private void displayPublishCircleName() {
        if (!TextUtils.isEmpty(mPresenter.getNote().mPublishCicleText)) {
            mSelectName.setBackgroundResource(R.drawable.shape_publish_circle_select);
            int horizontalPadding = GroupUtil.dipToPixel(getActivity(), 10);
            int verticalPadding = GroupUtil.dipToPixel(getActivity(), 5);
            mSelectName.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
            mSelectName.setTextColor(getResources().getColor(R.color.color_ff08AAE6));
            mSelectName.setTypeface(Typeface.DEFAULT_BOLD);
            mSelectName.setTextSize(10);
            mSelectName.setText(mPresenter.getNote().mPublishCicleText);
        } else {
            mSelectName.setBackgroundDrawable(null);
            mSelectName.setText("合适的区域能获更多共鸣～");
            mSelectName.setTextColor(getResources().getColor(R.color.item_h2_text_color));
            mSelectName.setPadding(0, 0, 0, 0);
            mSelectName.setTypeface(Typeface.DEFAULT);
            mSelectName.setTextSize(12);
            mSelectArrow.setColorFilter(getResources().getColor(R.color.item_h2_text_color));
        }
        // 如果活动配置，则，不支持选择发布区域
        if (!mPresenter.getNote().isRelatedActivity()
                || mPresenter.getNote().getActivityConfig() == null) {
            mSelectArrow.setVisibility(View.VISIBLE);
        } else {
            mSelectArrow.setVisibility(View.GONE);
        }
    }

    /**
     * The tips TextView's selected flag stores whether the tips are expanded; onClick toggles it
     * with !isSelected. Expanded allows multiple lines and collapsed forces a single line, each
     * with its own control icon.
     */
    private void updateTipTvExpandState(boolean isExpand) {
        mActivityTipsTv.setSelected(isExpand);
        if (isExpand) {
            mActivityTipsControlIv.setImageResource(R.drawable.icon_tip_expand);
            mActivityTipsTv.setSingleLine(false);
        } else {
            mActivityTipsControlIv.setImageResource(R.drawable.icon_tip_reduce);
            mActivityTipsTv.setSingleLine(true);
            mActivityTipsTv.setSelected(isExpand);
        }
    }

    /**
     * For an activity note with a config, the activity name and topic are shown. The tips block
     * appears only if the tips are non-empty, and it starts collapsed. Without a config, or
     * without an activity, the activity section is hidden and the serial switch is always shown.
     */
    private void displayActivityInfo() {
        if (mPresenter.getNote().isRelatedActivity()
                && mPresenter.getNote().getActivityConfig() != null) {
            mActivityLayout.setVisibility(View.VISIBLE);
            mActivityLayoutDivide.setVisibility(View.VISIBLE);
            mActivityNameTv.setText(mPresenter.getNote().getActivityConfig().activityName);
            mActivityTopicTv.setVisibility(View.VISIBLE);
            mActivityTopicTv.setText(mPresenter.getNote().getActivityConfig().topic);

            if (TextUtils.isEmpty(mPresenter.getNote().getActivityConfig().tips)) {
                mActivityTipsLayout.setVisibility(View.GONE);
                mActivityTipDivide.setVisibility(View.GONE);
            } else {
                mActivityTipDivide.setVisibility(View.VISIBLE);
                mActivityTipsLayout.setVisibility(View.VISIBLE);
                mActivityTipsTv.setText(mPresenter.getNote().getActivityConfig().tips);
                updateTipTvExpandState(false);
            }

            // When the config locks the download setting, the switch is greyed with a color filter
            // and lighter text. onClick then ignores taps on it, so the note keeps its current
            // value.
            if (mPresenter.getNote().getActivityConfig().disableDownloadPicType == ActivityWorksConfig.DIS_DOWNLOAD_PIC_STYLE_DISABLE_CANNOT_MODIFY) {
                mImageDownloadSwitchIv.setColorFilter(Color.parseColor("#99ffffff"));
                mImageDownloadSwitchTv.setTextColor(getActivity().getResources().getColor(R.color.item_h3_text_color));
            } else {
                mImageDownloadSwitchIv.setColorFilter(0);
                mImageDownloadSwitchTv.setTextColor(getActivity().getResources().getColor(R.color.item_h2_text_color));
            }

            // The activity config decides whether serial mode can be offered.
            if (mPresenter.getNote().getActivityConfig().isShowSeries()) {
                mSerialSwitchLayout.setVisibility(View.VISIBLE);
            } else {
                mSerialSwitchLayout.setVisibility(View.GONE);
            }
        } else {
            mSerialSwitchLayout.setVisibility(View.VISIBLE);
            mActivityLayout.setVisibility(View.GONE);
            mActivityLayoutDivide.setVisibility(View.GONE);
            mActivityTopicTv.setVisibility(View.GONE);
            mActivityTipsLayout.setVisibility(View.GONE);
            mActivityTipDivide.setVisibility(View.GONE);
            mImageDownloadSwitchIv.setColorFilter(0);
            mImageDownloadSwitchTv.setTextColor(getActivity().getResources().getColor(R.color.item_h2_text_color));
        }
        updateSwitchContainer();
    }

    /**
     * The container is visible when any of these holds: the note is not tied to an activity, the
     * activity config shows series, the note is a picture note, or the note is in the home circle
     * and the circle list has loaded. Example: an article tied to an activity that hides series,
     * in a non-home circle, hides the whole container.
     */
    private void updateSwitchContainer() {
        if (!mPresenter.getNote().isRelatedActivity()
                || (mPresenter.getNote().isRelatedActivity()
                        && mPresenter.getNote().getActivityConfig() != null && mPresenter
                        .getNote().getActivityConfig().isShowSeries())
                || mPresenter.getNote().mType == Note.NOTE_TYPE_PIC
                || (mPresenter.isGroupListLoadSuccess() && mPresenter.circleSelector
                        .isHomeCircle(mPresenter.getNote().mPublishCicleId))) {
            mAllSwitchLayout.setVisibility(View.VISIBLE);
            mAllSwitchDivideLine.setVisibility(View.VISIBLE);
        } else {
            mAllSwitchLayout.setVisibility(View.GONE);
            mAllSwitchDivideLine.setVisibility(View.GONE);
        }
    }

    /**
     * Articles show the subtitle and hide the picture grid and download switch; picture notes do
     * the reverse. Any other type leaves these views as they are. The title bar text is refreshed
     * from the presenter after that.
     */
    private void displayNoteType() {
        if (mPresenter.getNote().mType == Note.NOTE_TYPE_ACTICLE) {
            mPicGridLayout.setVisibility(View.GONE);
            mImageDownloadSwitchLayout.setVisibility(View.GONE);
            mSubTitleEdt.setVisibility(View.VISIBLE);
            mSubTitleDivide.setVisibility(View.VISIBLE);
        } else if (mPresenter.getNote().mType == Note.NOTE_TYPE_PIC) {
            mPicGridLayout.setVisibility(View.VISIBLE);
            mImageDownloadSwitchLayout.setVisibility(View.VISIBLE);
            mSubTitleEdt.setVisibility(View.GONE);
            mSubTitleDivide.setVisibility(View.GONE);
        }
        updateSwitchContainer();
        mTitleBar.setTitle(mPresenter.getTitle());
    }

    private void initTitleBar() {
        mTitleBar.setNavigationIcon(R.drawable.titlebar_navi_icon_back);
        mTitleBar.setImmersive(getIsImmersive());
        mTitleBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow follows the same path as the back key: it confirms before
                // discarding entered content.
                onBackPress();
            }
        });
        mTitleBar.setTitle(mPresenter.getTitle());
        // 草稿箱入口，与投稿管理页的草稿箱一样大小、位置
        mTitleBar.addMenu(new Menu<TextView>() {
            @Override
            public int getRightMargin() {
                return getResources().getDimensionPixelOffset(R.dimen.item_padding_left_right);
            }

            @Override
            public TextView getMenuView() {
                if (mView == null) {
                    mView = mDraftBtn = new TextView(getActivity());
                    mDraftBtn.setLayoutParams(new ViewGroup.LayoutParams(GroupUtil.dipToPixel(getActivity(), 50),
                            ViewGroup.LayoutParams.MATCH_PARENT));
                    mDraftBtn.setGravity(Gravity.CENTER);
                    mDraftBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                    mDraftBtn.setText(R.string.tip_works_draft);
                    mDraftBtn.setTextColor(getResources().getColor(R.color.color_ff08AAE6));
                    mDraftBtn.setOnClickListener(GroupPublishWorksFragment.this);
                }
                return mView;
            }
        });

        // This title bar click listener retries loading: an activity note with a config reloads
        // the activity config, any other note refetches the circle list for its tags.
        mTitleBar.addMenu(new TitleBar.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPresenter.getNote().isRelatedActivity()
                        && mPresenter.getNote().getActivityConfig() != null) {
                    mPresenter.loadActivityConfig();
                } else {
                    fetchTags();
                }
            }
        });
    }

    /**
     * Leaves at once when nothing has been entered; otherwise asks for confirmation first. It
     * returns true in both cases, so the back event is always consumed here.
     */
    public boolean onBackPress() {
        if (!hasValidData()) {
            finish();
        } else {
            showConfirmBackDialog();
        }
        return true;
    }

    @Override
    protected void onFragmentResult(int requestCode, int resultCode, Intent extras) {
        switch (requestCode) {
        // Picture-picker result: the list of selected paths under "selected_result" goes to the
        // presenter. A cancelled result returns early.
        case 9001:
            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            Bundle bundle = extras.getExtras();
            if (bundle != null) {
                ArrayList<String> list = bundle.getStringArrayList("selected_result");
                mPresenter.dealPickPicResult(list);
            }
            break;
        // Draft-list result, opened with 9013 from the draft button. "mNoteId" defaults to -1. The
        // same id as the current note does nothing. A different positive id is loaded from
        // NoteDao, and a missing or non-positive id yields a new Note; for example -1 replaces
        // note 5 with an empty one. That note then replaces the presenter's note.
        case 9013:
            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            if (extras != null && extras.getExtras() != null) {
                long noteId = extras.getExtras().getLong("mNoteId", -1);

                if (mPresenter.note.mNoteId != noteId) {// 创建新笔记
                    Note note = null;
                    if (noteId > 0) {
                        note = NoteDao.getInstance().queryNoteById(noteId);
                    }

                    if (note == null) {
                        note = new Note();
                    }

                    mPresenter.note = note;
                    // A draft that needs activity info shows the loading state while the config is
                    // fetched. Any other draft resets the circle selection and is displayed
                    // straight away.
                    if (mPresenter.getNote().needRequestActivityInfo()) {
                        showLoadingView();
                        mPresenter.loadActivityConfig();
                    } else {
                        mPresenter.resetSelectCircleInfoOnCreate();
                        refreshUIByNote(note);
                    }
                }
            }
            break;
        default:
            break;
        }
        // super is skipped when a 9001 or 9013 result is not RESULT_OK, because those branches
        // return before reaching this line.
        super.onFragmentResult(requestCode, resultCode, extras);
    }

    /**
     * Counts as unsaved when the trimmed title, subtitle or content is non-empty, or when the
     * picture adapter holds at least one real item. Whitespace-only text does not count.
     */
    public boolean hasValidData() {
        return !(TextUtils.isEmpty(mTitleEdt.getText().toString().trim()))
                || !(TextUtils.isEmpty(mSubTitleEdt.getText().toString().trim()))
                || !(TextUtils.isEmpty(mContentEdt.getText().toString().trim()))
                || getInnerAdapter().getRealItemCount() > 0;
    }

    /**
     * Button 0 closes the page. Every button returns true from the listener; only button 0 leads
     * to finish.
     */
    private void showConfirmBackDialog() {
        PluginRely.showDialog(getResources().getString(R.string.tip_publish_exit_title),
                getResources().getString(R.string.tip_publish_exit_content), R.array.alert_btn_exit_group_edit,
                new PluginRely.IAlertButtonClickListener() {
                    @Override
                    public boolean onClick(int position) {
                        if (position == 0) {
                            finish();
                            return true;
                        }
                        return true;
                    }
                }, null);
    }

    @Override
    public boolean handleMessage(Message msg) {
        boolean ret = false;
        // The dismiss runs only while the activity is alive and the tip is still visible. A tip
        // that was already hidden by the close button or by switching serial off is left alone.
        if (msg.what == MSG_WHAT_SERIAL_DISMISS) {
            ret = true;
            if (getActivity() != null && !getActivity().isFinishing()
                    && mSerialTipLayout.getVisibility() == View.VISIBLE) {
                // An animator that is still running is cancelled, then started again from alpha 1.
                // The animator is created only the first time through.
                if (mTipDismissAnimator != null) {
                    mTipDismissAnimator.cancel();
                }
                if (mTipDismissAnimator == null) {
                    mTipDismissAnimator = ObjectAnimator.ofFloat(mSerialTipLayout, "alpha", 1.0f, 0.0f);
                    mTipDismissAnimator.setDuration(300);
                    mTipDismissAnimator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            // The tip ends INVISIBLE, which keeps its layout slot. The alpha is
                            // left at 0; onClick resets it to 1 before showing the tip again.
                            mSerialTipLayout.setVisibility(View.INVISIBLE);
                            mSerialTipLayout.setTag(false);
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {
                        }
                    });
                }
                mTipDismissAnimator.start();
            }
        } else {
            // Any other message goes to the base fragment's handler.
            ret = super.handleMessage(msg);
        }
        return ret;
    }

    @Override
    public void onClick(View v) {
        // Opening drafts requires login; when not logged in, the same runnable is passed to the
        // login call.
        if (v == mDraftBtn) {
            if (mDraftRunnable == null) {
                mDraftRunnable = new Runnable() {
                    @Override
                    public void run() {
                        startFragmentForResult(GroupWorksDraftFragment.class, new Intent().putExtra("isFromPublish", true), 9013);
                    }
                };
            }
            if (PluginRely.isLoginSuccess()) {
                mDraftRunnable.run();
            } else {
                PluginRely.login(getActivity(), mDraftRunnable);
            }
        } else if (v == mImageDownloadSwitchLayout) {
            // 活动什么都不修改
            if (mPresenter.getNote().isRelatedActivity()
                    && mPresenter.getNote().getActivityConfig() != null
                    && mPresenter.getNote().getActivityConfig().disableDownloadPicType == ActivityWorksConfig.DIS_DOWNLOAD_PIC_STYLE_DISABLE_CANNOT_MODIFY) {
                return;
            }
            boolean disableDownload = !mPresenter.getNote().mDisableDownloadPic;
            GroupUtil.setAnimSelect(mImageDownloadSwitchIv, disableDownload);
            mPresenter.getNote().mDisableDownloadPic = disableDownload;
        } else if (v == mSelectNameLayout || v == mSelectArrow || v == mSelectPublishZoneLayout) {// 点击投稿地点
            if (mPresenter.getNote().isRelatedActivity()
                    && mPresenter.getNote().getActivityConfig() != null) {
                // 活动不允许修改投稿地点
                return;
            }
            GroupUtil.hideSoftInputWindow(this);
            mPresenter.gotoSelectGroup();
        } else if (v == mTipOfWorksTv) {
            showWorkGuideDialog();
        } else if (v == mSubmitBtn) {
            mPresenter.publishWorks();
        } else if (v == mAccessForTipIv) {
            PluginRely.showDialog(getActivity().getString(R.string.tip_work_access_title),
                    getActivity().getString(R.string.tip_work_access_content), R.array.alert_btn_i_konw, (IDefaultFooterListener) null, null);
        } else if (v == mSerialSwitchLayout) {// 连载模式的显示与隐藏
            boolean isSerial = !mPresenter.getNote().mSerial;
            GroupUtil.setAnimSelect(mSerialSwitchIv, isSerial);
            mPresenter.getNote().mSerial = isSerial;
            if (isSerial) {
                mSerialTipLayout.setAlpha(1.0f);
                mSerialTipLayout.setVisibility(View.VISIBLE);
                if (getHandler() != null) {
                    getHandler().removeMessages(MSG_WHAT_SERIAL_DISMISS);
                    getHandler().sendEmptyMessageDelayed(MSG_WHAT_SERIAL_DISMISS, 2000);
                }
            } else {
                if (getHandler() != null) {
                    getHandler().removeMessages(MSG_WHAT_SERIAL_DISMISS);
                }
                if (mTipDismissAnimator != null && mTipDismissAnimator.isRunning()) {
                    mTipDismissAnimator.cancel();
                }
                mSerialTipLayout.setVisibility(View.INVISIBLE);
            }
        } else if (v == mAccessForAllSwitchIv || v == mAccessForAllSwitchTv) {// 公开可见
            if (mCurrentSelectAccessIv == mAccessForAllSwitchIv) {
                return;
            }
            if (mCurrentSelectAccessIv != null) {
                mCurrentSelectAccessIv.setSelected(false);
            }
            mCurrentSelectAccessIv = mAccessForAllSwitchIv;
            GroupUtil.setAnimSelect(mCurrentSelectAccessIv, true);
            mPresenter.getNote().mVisiblity = Note.NOTE_VISIBLITY_PUBLIC;
        } else if (v == mAccessForSelfSwitchIv || v == mAccessForSelfSwitchTv) {// 仅我可见
            if (mCurrentSelectAccessIv == mAccessForSelfSwitchIv) {
                return;
            }
            if (mCurrentSelectAccessIv != null) {
                mCurrentSelectAccessIv.setSelected(false);
            }
            mCurrentSelectAccessIv = mAccessForSelfSwitchIv;
            GroupUtil.setAnimSelect(mCurrentSelectAccessIv, true);
            mPresenter.getNote().mVisiblity = Note.NOTE_VISIBLITY_PRIVATE;
        } else if (v == mAccessForFollowerSwitchIv || v == mAccessForFollowerSwitchTv) {
            if (mCurrentSelectAccessIv == mAccessForFollowerSwitchIv) {
                return;
            }
            if (mCurrentSelectAccessIv != null) {
                mCurrentSelectAccessIv.setSelected(false);
            }
            mCurrentSelectAccessIv = mAccessForFollowerSwitchIv;
            GroupUtil.setAnimSelect(mCurrentSelectAccessIv, true);
            mPresenter.getNote().mVisiblity = Note.NOTE_VISIBLITY_FOLLOW;
        } else if (v == mTagsLoadStateView) {
            if (mPresenter.getNote().isRelatedActivity()
                    && mPresenter.getNote().getActivityConfig() != null) {
                mPresenter.loadActivityConfig();
            } else {
                fetchTags();
            }
        } else if (v == mSerialTipCloseBtn) {
            if (getHandler() != null) {
                getHandler().removeMessages(MSG_WHAT_SERIAL_DISMISS);
            }
            if (mTipDismissAnimator != null && mTipDismissAnimator.isRunning()) {
                mTipDismissAnimator.cancel();
            }
            mSerialTipLayout.setVisibility(View.INVISIBLE);
        } else if (v == mActivityTipsControlIv || v == mActivityTipsTv) {
            updateTipTvExpandState(!mActivityTipsTv.isSelected());
        }
    }

    @Override
    public void onDataChange(int type) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Counts the trimmed characters of the content; for example, "  hello " counts 5. At 1000 or
     * more the counter changes color. Input itself is not limited here.
     */
    @Override
    public void afterTextChanged(Editable s) {
        final int WORDS_MAX = 1000;
        final int size = s.toString().trim().length();
        mWordCountTv.setText(String.valueOf(size));
        if (size >= WORDS_MAX) {
            mWordCountTv.setTextColor(getResources().getColor(R.color.sliding_tab_strip_selected_color));
        } else {
            mWordCountTv.setTextColor(getResources().getColor(R.color.item_h2_text_color));
        }
    }

    public void updateDraftSaveState(String txt) {
        mDraftSaveStateTv.setText(txt);
    }

    /**
     * The picture adapter lives inside PickPicLayout; hasValidData and updateNoteInfo read images
     * through it.
     */
    public InserImgAdapter getInnerAdapter() {
        return mPicGridLayout.adapter;
    }

    /**
     * Selecting a zone ignores a null circle and the circle already chosen. The new id and name
     * are stored on the note, and the name is styled like the chip in displayPublishCircleName.
     * Tags and access options are then rebuilt, because both depend on the circle.
     */
    public void onItemSelect(CircleBean circle) {
        if (circle == null || circle.circleId.equals(mPresenter.getNote().mPublishCicleId)) {
            return;
        }
        mPresenter.getNote().mPublishCicleId = circle.circleId;
        mPresenter.getNote().mPublishCicleText = circle.circleName;
        // 刷新标签
        mSelectName.setBackgroundResource(R.drawable.shape_publish_circle_select);
        int horizontalPadding = GroupUtil.dipToPixel(getActivity(), 10);
        int verticalPadding = GroupUtil.dipToPixel(getActivity(), 5);
        mSelectName.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        mSelectName.setTextColor(getResources().getColor(R.color.color_ff08AAE6));
        mSelectName.setTypeface(Typeface.DEFAULT_BOLD);
        mSelectName.setTextSize(10);
        mSelectName.setText(circle.circleName);

        displayTags();// 刷新标签
        // 变更投稿地点之后，投稿区域也要变更
        displayNoteVisible();
    }

    /**
     * Shows loading text and disables its click while the circle list is fetched, so a second
     * fetch cannot be started by tapping. Success rebuilds the tags. Failure shows the retry text,
     * with its last 10 characters underlined and in the accent color, and makes it clickable
     * again.
     */
    private void fetchTags() {
        mTagsLoadStateView.setText("加载中...");
        mTagsLoadStateView.setOnClickListener(null);
        mTagsGridLayout.setVisibility(View.GONE);
        mPresenter.circleSelector.fetchCircleList(new FetchCallback<CircleListBody>() {

            @Override
            public void onFetchSuccess(CircleListBody data, boolean fromCache) {
                displayTags();
            }

            @Override
            public void onFetchFail(int code, String msg) {
                mTagsLoadStateView.setVisibility(View.VISIBLE);
                mTagsGridLayout.setVisibility(View.GONE);

                SpannableString style = new SpannableString("标签获取失败，请稍后点击重新获取~");
                UnderlineSpan span = new UnderlineSpan();
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(getActivity().getResources().getColor(
                        R.color.colorAccent));
                style.setSpan(span, style.length() - 10, style.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                style.setSpan(colorSpan, style.length() - 10, style.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                mTagsLoadStateView.setText(style);
                mTagsLoadStateView.setOnClickListener(GroupPublishWorksFragment.this);
            }
        });
    }

    /**
     * A note with no zone gets a non-clickable prompt to pick one first. A note not tied to an
     * activity whose circle list has not loaded gets the clickable retry text. Activity notes skip
     * that list check.
     */
    public void displayTags() {
        List<NoteTag> allTags = null;
        if (TextUtils.isEmpty(mPresenter.getNote().mPublishCicleId)) {
            mTagsLoadStateView.setVisibility(View.VISIBLE);
            mTagsGridLayout.setVisibility(View.GONE);
            mTagsLoadStateView.setText("先选择发布区域，再选择对应标签哦~");
            mTagsLoadStateView.setOnClickListener(null);
            return;// 首次加载时，需要选择区域
        } else if (!mPresenter.getNote().isRelatedActivity()
                && !mPresenter.isGroupListLoadSuccess()) {
            SpannableString style = new SpannableString("标签获取失败，请稍后点击重新获取~");
            UnderlineSpan span = new UnderlineSpan();
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(getActivity().getResources().getColor(
                    R.color.colorAccent));
            style.setSpan(span, style.length() - 10, style.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            style.setSpan(colorSpan, style.length() - 10, style.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            mTagsLoadStateView.setText(style);
            mTagsLoadStateView.setOnClickListener(GroupPublishWorksFragment.this);
            return;
        }

        // Tags come from one of three places. The activity config is used when the note is tied to
        // an activity. Otherwise the circle list entry whose id equals mPublishCicleId is used.
        // For the home circle, the home zone circle is used. If a non-home id is missing from the
        // list, allTags stays null and the retry text is shown.
        if (mPresenter.getNote().isRelatedActivity()
                && mPresenter.getNote().getActivityConfig() != null) {
            allTags = mPresenter.getNote().getActivityConfig().tags;
        } else if (!mPresenter.circleSelector
                .isHomeCircle(mPresenter.getNote().mPublishCicleId)) {
            // Scans the loaded circles for the note's zone id. On a match, the circle's name also
            // fills in a missing zone name and the chip is redrawn.
            int size = mPresenter.circleSelector.getCircleList().size();
            for (int i = 0; i < size; i++) {
                CircleBean circle = mPresenter.circleSelector.getCircleList().get(i);
                if (mPresenter.getNote().mPublishCicleId.equals(circle.circleId)) {
                    allTags = circle.tags;
                    if (TextUtils.isEmpty(mPresenter.getNote().mPublishCicleText)) {
                        mPresenter.getNote().mPublishCicleText = circle.circleName;
                        displayPublishCircleName();
                    }
                    break;
                }
            }
        } else {
            // The home circle reads tags from the selector's home zone entry, and also supplies
            // the zone name when it is missing.
            allTags = mPresenter.circleSelector.getHomeZoneCircle().tags;
            if (TextUtils.isEmpty(mPresenter.getNote().mPublishCicleText)) {
                mPresenter.getNote().mPublishCicleText = mPresenter.circleSelector
                        .getHomeZoneCircle().circleName;
                displayPublishCircleName();
            }
        }
        // The stored tag code is matched against the list. If nothing matches and the list has
        // exactly one tag, that tag is selected and its code saved; otherwise the stored code is
        // cleared. Example: tags [A, B] with stored "X" leaves no selection and "".
        if (allTags != null && allTags.size() > 0) {
            mTagsLoadStateView.setVisibility(View.GONE);
            mTagsGridLayout.setVisibility(View.VISIBLE);
            if (mTagsAdapter == null) {
                mTagsAdapter = new NoteTagAdapter(getActivity());
                mTagsAdapter.setOnTagSelectChangeListener(this);
            }
            mTagsAdapter.setData(allTags);
            String selectCode = null;

            NoteTag noteTag = null;
            if (!TextUtils.isEmpty(mPresenter.getNote().mContentTags)) {
                selectCode = mPresenter.getNote().mContentTags;
                for (NoteTag tag : allTags) {
                    if (tag != null && selectCode.equals(tag.code)) {
                        noteTag = tag;
                        break;
                    }
                }
            }

            if (noteTag == null) {// 没有选择时，仅有一个标签则默认选中
                if (allTags.size() == 1) {
                    mPresenter.getNote().mContentTags = allTags.get(0).code;
                    noteTag = allTags.get(0);
                } else {
                    mPresenter.getNote().mContentTags = "";
                }
            }

            mTagsAdapter.setSelectTag(noteTag);

            // The adapter is attached to the grid once; later calls only ask the grid to redraw.
            if (mTagsGridLayout.getAdapter() == null) {
                mTagsGridLayout.setAdapter(mTagsAdapter);
            } else {
                mTagsGridLayout.notifyDataSetChanged();
            }
        } else {
            // With no tags available, any previous tag choice is dropped before the retry text is
            // shown.
            mPresenter.getNote().mContentTags = "";
            mTagsLoadStateView.setVisibility(View.VISIBLE);
            mTagsGridLayout.setVisibility(View.GONE);
            SpannableString style = new SpannableString("标签获取失败，请稍后点击重新获取~");
            UnderlineSpan span = new UnderlineSpan();
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(getActivity().getResources().getColor(
                    R.color.colorAccent));
            style.setSpan(span, style.length() - 10, style.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            style.setSpan(colorSpan, style.length() - 10, style.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            mTagsLoadStateView.setText(style);
            mTagsLoadStateView.setOnClickListener(GroupPublishWorksFragment.this);
        }
    }

    /**
     * The refresh is skipped unless the presenter still has its view. It is posted to the UI
     * thread, so callers on other threads can use it; it redraws the grid and its count text.
     */
    public void notifyDataChanged() {
        if (mPresenter.isViewAttached()) {
            PluginRely.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mPicGridLayout.adapter.notifyDataSetChanged();
                    mPicGridLayout.updateCountText();
                }
            });
        }
    }

    /**
     * Copies the trimmed title, subtitle and content and the current image list into the note. The
     * editors write nothing into the note anywhere else, so these fields are stale until this
     * runs.
     */
    public void updateNoteInfo() {
        mPresenter.getNote().mTitle = mTitleEdt.getText().toString().trim();
        mPresenter.getNote().mSubTitle = mSubTitleEdt.getText().toString().trim();
        mPresenter.getNote().mContent = mContentEdt.getText().toString().trim();
        mPresenter.getNote().mImgList = getInnerAdapter().getImgList();
    }

    /**
     * A null model means no tag is selected and stores an empty code; the grid redraws to show the
     * change.
     */
    @Override
    public void onTagSelectChange(NoteTag model) {
        mPresenter.getNote().mContentTags = model != null ? model.code : "";
        mTagsGridLayout.notifyDataSetChanged();
    }

    public boolean canRecyle() {
        return false;
    }

    /**
     * Clears every pending handler message and stops the fade before the base fragment is
     * destroyed, so no dismiss message reaches views that are being torn down.
     */
    @Override
    public void onDestroy() {
        if (getHandler() != null) {
            getHandler().removeCallbacksAndMessages(null);
        }
        if (mTipDismissAnimator != null) {
            mTipDismissAnimator.cancel();
        }
        super.onDestroy();
    }

    /**
     * Clears focus from the title, the submit button and the content editor.
     */
    public void releaseFocuse() {
        mTitleEdt.clearFocus();
        mSubmitBtn.clearFocus();
        mContentEdt.clearFocus();
    }

    public void setSubmitEnable(boolean enable) {
        mSubmitBtn.setEnabled(enable);
    }

    /**
     * Runs only while the activity is alive. It first records through the presenter that the guide
     * was shown for this note type, then opens the dialog.
     */
    public void showWorkGuideDialog() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            mPresenter.setPublishGuideShown(mPresenter.getNote().mType);
            PluginRely.showDialog(getActivity().getString(R.string.tip_work_title),
                    getActivity().getString(R.string.tip_work_content), R.array.alert_btn_i_promise, (IDefaultFooterListener) null, null);
        }
    }

    /**
     * The window resizes when the keyboard opens, which keeps the editors and the submit button
     * reachable.
     */
    public int getInputMode() {
        return WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
    }

    /**
     * Shows the papers when the presenter has a paper list. The note's paper id is passed through
     * updateSelectItem and the returned id is written back to the note. Without papers the section
     * is hidden only if the adapter is empty, so papers loaded earlier stay visible.
     */
    public void updatePaperLayout() {
        if (mPresenter.paper != null
                && mPresenter.paper.list != null) {
            mPaperLayout.setVisibility(View.VISIBLE);
            mPaperDivideLine.setVisibility(View.VISIBLE);
            mPaperAdapter.setData(mPresenter.paper);
            Note note = mPresenter.getNote();
            if (note != null) {
                note.mPaperId = mPaperAdapter.updateSelectItem(note.mPaperId);
            }
            mPaperGridView.notifyDataSetChanged();
        } else {
            if (mPaperAdapter.getCount() == 0) {
                mPaperLayout.setVisibility(View.GONE);
                mPaperDivideLine.setVisibility(View.GONE);
            }
        }
    }
}
