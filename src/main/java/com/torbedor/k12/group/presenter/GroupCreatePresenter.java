/*
 * Presenter for a screen that either creates a new circle or edits an existing one, chosen by
 * whether a circleId argument is present. onCreate reads the arguments. onViewCreated either binds
 * a single fixed class tag or loads the tag list through TagLoadCallback, and bindCircleInfo
 * copies the stored name, note and tag list into the views. The submit button runs editCircleInfo
 * or createCircle, which read the trimmed inputs and pass them to CircleApi with
 * EditCircleCallback or CreateCircleCallback. The callbacks read the package-visible circleId and
 * write tags.
 */
package com.torbedor.k12.group.presenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.presenter.FragmentPresenter;
import com.torbedor.k12.group.R;
import com.torbedor.k12.group.adapter.TagAdapter;
import com.torbedor.k12.group.fragment.GroupCreateFragment;
import com.torbedor.k12.group.model.bean.CircleTag;
import com.torbedor.k12.group.request.CircleApi;
import com.torbedor.k12.group.ui.widget.EmptyViewGroup;
import com.torbedor.k12.group.util.GroupUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：家族新建和编辑presenter
 */
public final class GroupCreatePresenter extends FragmentPresenter<GroupCreateFragment> implements TagAdapter.OnTagClickListener, EmptyViewGroup.OnReFetchListener
{
    /**
     * Set only from the arguments. EditCircleCallback reads it to fill the circleId of its
     * broadcast.
     */
    String circleId;
    private String circleName;
    private String remark;
    /**
     * Tag id to preselect, or -1 when none was passed. A value of 1 selects the fixed class-tag
     * layout in onViewCreated, and in edit mode it is the baseline for isGroupInfoChanged.
     */
    private int selectedTag = -1;
    // 0：新建，1：编辑
    private int editType = 0;
    /**
     * Filled either with the single class tag or by TagLoadCallback. While it is null or empty,
     * updateRightMenu hides the submit button.
     */
    List<CircleTag> tags;// 家族标签列表

    public GroupCreatePresenter(GroupCreateFragment v)
    {
        super(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Reset first so that missing arguments leave the screen in create mode.
        editType = 0;
        if (getView() != null && getView().getArguments() != null)
        {

            circleId = getView().getArguments().getString("circleId");//家族id
            circleName = getView().getArguments().getString("circleName");//家族名称
            boolean mIsFromWeb = getView().getArguments().getBoolean(
                    "isFromWeb");
            selectedTag = getView().getArguments()
                    .getInt("tag", -1);
            // Defaults to an empty string when the key is absent, because isGroupInfoChanged calls
            // equals on this value.
            remark = getView().getArguments()
                    .getString("remark", "");

            // An empty or missing circleId gives create mode (0); any other id gives edit mode
            // (1).
            editType = TextUtils.isEmpty(circleId) ? 0
                    : 1;

            editType = !TextUtils.isEmpty(circleId) ? 1
                    : 0;
        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // 班级标签：固定只显示一个班级标签
        if (selectedTag == 1)
        {
            // No request is needed here: the list is built locally from the class tag and bound at
            // once. A hint view is also shown, and the name field gets focus 500 ms later.
            getView().showLoadSuccessView();
            tags = new ArrayList<CircleTag>();
            tags.add(CircleTag.getClassTag());
            bindCircleInfo();
            getView().mClassTagEdtTipView.setVisibility(View.VISIBLE);
            getView().getHandler().postDelayed(new FocusNameTask(this), 500);
        }
        else
        {
            // Other tags come from the server. TagLoadCallback then binds them or shows the fail
            // view, and reFetchData repeats this same path.
            getView().showLoadingView();
            loadCircleTags();
        }

        // In the loading branch tags is still null, so the button stays hidden until
        // TagLoadCallback calls this again.
        updateRightMenu();
    }

    public void bindCircleInfo()
    {
        getView().mGroupNameEditText.setText(circleName);
        getView().mGroupNoteEditText.setText(remark);
        getView().mTagAdapter.setData(tags, selectedTag);
        getView().mTagRv.getAdapter().notifyDataSetChanged();
    }

    public String getTitle()
    {
        if (editType == 1)
        {
            return getView().getString(R.string.circle_more_edt_info);
        }

        return getView().getString(R.string.text_create_group);
    }

    public void updateRightMenu()

    {
        if (!isViewAttached())
        {
            return;
        }
        if (getView().mBtnSubmit == null)
        {
            return;
        }

        if (editType == 1)
        {
            getView().mBtnSubmit.setText("保存");
        }
        else
        {
            getView().mBtnSubmit.setText("完成");
        }

        if (tags == null || tags.size() == 0)
        {
            getView().mBtnSubmit.setVisibility(View.GONE);
        }
        else
        {
            getView().mBtnSubmit.setVisibility(View.VISIBLE);
        }

        // Enabled only while the name field is non-empty. Text of only spaces still enables it;
        // createCircle and editCircleInfo catch that case after trimming.
        if (TextUtils.isEmpty(getView().mGroupNameEditText.getText()))
        {
            getView().mBtnSubmit.setEnabled(false);
        }
        else
        {
            getView().mBtnSubmit.setEnabled(true);
        }

    }

    public boolean isEditType()
    {
        return editType == 1;
    }

    /**
     * 加载家族标签信息
     */
    public void loadCircleTags()
    {
        CircleApi.loadTagList(new TagLoadCallback(this));
    }

    /**
     * 获取当前家族标签id
     */
    public int getCurrentSelectTag()
    {
        // Returns -1 before the view or adapter exists. Both submit paths stop silently on any tag
        // of 0 or below.
        if (getView() == null || getView().mTagAdapter == null)
        {
            return -1;
        }

        return getView().mTagAdapter.getCurrentTag();
    }

    public String getCurrentTagName()
    {
        if (getView() == null || getView().mTagAdapter == null)
        {
            return "";
        }

        return getView().mTagAdapter.getCurrentTagName();
    }

    @Override
    public void onSelectTagClick(CircleTag tag)
    {
    }

    public void onSubmitBtnClick()
    {
        // Returns early when GroupUtil.inQuickClick reports a quick repeat click, so a burst of
        // taps sends no extra request.
        if (GroupUtil.inQuickClick())
        {
            return;
        }
        if (editType == 1)
        {
            editCircleInfo();
        }
        else
        {
            createCircle();
        }
    }

    /**
     * Always false in create mode. In edit mode it compares the trimmed inputs with the argument
     * values. For example, with circleName "A", a field holding "A " trims to "A" and counts as
     * unchanged.
     */
    public boolean isGroupInfoChanged()
    {
        boolean changed = false;
        if (isEditType())
        {
            String groupName = getView().mGroupNameEditText.getText()
                    .toString().trim();
            String groupNote = getView().mGroupNoteEditText.getText()
                    .toString().trim();
            int curMediaTag = getCurrentSelectTag();

            // A name edit counts only when an original name was passed. With an empty original,
            // any typed name reports unchanged.
            boolean nameChanged = !TextUtils.isEmpty(circleName)
                    && !circleName.equals(groupName);
            // If the adapter is missing, -1 is compared here, which matches a selectedTag that was
            // never passed.
            boolean tagChanged = curMediaTag != selectedTag;
            // With remark "" and a note of "x", the equals test alone already reports a change.
            boolean remarkChanged = (TextUtils.isEmpty(remark) && !TextUtils.isEmpty(groupNote))
                    || !remark.equals(groupNote);
            if (nameChanged || tagChanged || remarkChanged)
            {
                changed = true;
            }
        }
        return changed;
    }

    /**
     * 修改家族信息
     */
    public void editCircleInfo()
    {
        if (!isViewAttached()
                || getView().mGroupNameEditText == null
                || getView().mGroupNoteEditText == null)
        {
            return;
        }

        String circleName = getView().mGroupNameEditText.getText().toString()
                .trim();
        String remark = getView().mGroupNoteEditText.getText().toString()
                .trim();
        int tag = getCurrentSelectTag();
        String tagName = getCurrentTagName();

        // Any tag of 0 or below, including the -1 from getCurrentSelectTag, aborts with no
        // message.
        if (tag <= 0)
        {
            return;
        }
        if (TextUtils.isEmpty(circleName))
        {
            PluginRely.showToast("家族名称不得为空哦");
        }
        else
        {
            // EditCircleCallback hides this dialog on both success and failure.
            PluginRely.showProgressDialog("");
            CircleApi
                    .editCircle(new EditCircleCallback(this, remark, circleName, tag, tagName), circleId, circleName, tag, remark);
        }
    }

    /**
     * 创建家族
     */
    public void createCircle()
    {
        String groupName = getView().mGroupNameEditText.getText().toString()
                .trim();
        String groupNote = getView().mGroupNoteEditText.getText().toString()
                .trim();
        int curMediaTag = getCurrentSelectTag();
        String tagName = getCurrentTagName();
        // As in editCircleInfo, a tag of 0 or below stops the request silently before the name is
        // checked.
        if (curMediaTag <= 0)
        {
            return;
        }
        if (TextUtils.isEmpty(groupName))
        {
            PluginRely.showToast("家族名称不能为空哦");
        }
        else
        {
            // CreateCircleCallback hides this dialog on both success and failure.
            PluginRely.showProgressDialog("");
            CircleApi
                    .createCircle(new CreateCircleCallback(this, groupNote, groupName, curMediaTag, tagName), groupName,
                            curMediaTag, groupNote);
        }
    }

    @Override
    public void reFetchData()
    {
        // Retry entry for EmptyViewGroup: it shows the loading view again and repeats the tag
        // request.
        getView().showLoadingView();
        loadCircleTags();
    }
}
