/*
 * Shows the user's note drafts in a list and switches to an empty view when there are none. The
 * presenter, created in the constructor, is handed this fragment; the list reaches the screen only
 * through notifyData. Tapping a row either asks for confirmation and then calls the presenter's
 * deleteItemDb, whose outcome is applied by onDeleteResult, or republishes the draft straight
 * away. When request 9015 returns, it reloads through the presenter and passes an OK result up to
 * the parent screen.
 */
package com.torbedor.k12.group.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torbedor.iReader.Platform.Collection.behavior.EventMapData;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.view.widget.titlebar.TitleBar;
import com.torbedor.k12.group.R;
import com.torbedor.k12.group.adapter.NoteDraftAdapter;
import com.torbedor.k12.group.listener.ItemClickListener;
import com.torbedor.k12.group.model.Note;
import com.torbedor.k12.group.presenter.GroupWorksDraftPresenter;
import com.torbedor.k12.group.ui.widget.EmptyView;
import com.torbedor.k12.group.ui.widget.PaddingItemDecoration;
import com.torbedor.k12.group.ui.widget.SuperRecycleView;
import com.torbedor.k12.group.util.GroupUtil;

import java.util.List;

public class GroupWorksDraftFragment extends BaseFragment<GroupWorksDraftPresenter> {

    private TitleBar mTitleBar;
    private SuperRecycleView mRecycleView;
    private EmptyView mEmptyView;
    private NoteDraftAdapter mAdapter;

    public GroupWorksDraftFragment() {
        // Creating the presenter here means mPresenter already exists before any lifecycle
        // callback, including the click handlers wired in onCreateView.
        setPresenter(new GroupWorksDraftPresenter(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_works_draft, null);
        mTitleBar = view.findViewById(R.id.public_title);
        mRecycleView = view.findViewById(R.id.super_recycler_view);
        mEmptyView = (EmptyView) view.findViewById(R.id.empty_view);
        mEmptyView.setNoDataTip("空空如也", R.drawable.default_pic_no_data);
        initRecycleView();
        initTitleBar();
        return view;
    }

    public boolean canRecyle() {
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The exposure event is sent on every view creation, so a view rebuilt after returning to
        // this screen reports again.
        eventPageShow();
    }

    private void initRecycleView() {
        mRecycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // 5dp is converted to pixels and passed as both the top and bottom argument of the item
        // decoration, with 0 on the left and right.
        int padding = GroupUtil.dipToPixel2(getActivity(), 5);
        PaddingItemDecoration decoration = new PaddingItemDecoration(0, padding, 0, padding);
        mRecycleView.addItemDecoration(decoration);

        // A blank header that fills the parent's width (-1) and is 4dp high pushes the first draft
        // down from the title bar.
        View topView = new View(getActivity());
        topView.setLayoutParams(new ViewGroup.LayoutParams(-1, GroupUtil.dipToPixel2(getActivity(), 4)));
        mRecycleView.addHeaderView(topView);

        mAdapter = new NoteDraftAdapter();
        mAdapter.setOnItemClickListener(new ItemClickListener<Note>() {
            @Override
            public void onItemClick(View view, int itemType, int position, Note item) {
                // Type 1 only opens the confirmation dialog, so nothing is deleted without a
                // second tap. Type 2 republishes at once. Any other type is ignored.
                switch (itemType) {
                    case 1:
                        showDeleteDialog(item);
                        break;
                    case 2:
                        mPresenter.rePublishNote(item);
                        break;
                }
            }
        });
        mRecycleView.setAdapter(mAdapter);
    }

    private void initTitleBar() {
        mTitleBar.setNavigationIconDefault();
        mTitleBar.setImmersive(getIsImmersive());
        mTitleBar.setTitle("草稿箱");
        mTitleBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * A null or empty list switches to the empty view without calling setData, so the adapter
     * keeps its previous items while they are hidden.
     */
    public void notifyData(List<Note> entry) {
        if (entry == null || entry.size() == 0) {
            showEmptyView();
        } else {
            mRecycleView.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
            mAdapter.setData(entry);
            // The notification goes through whatever adapter the recycler view currently holds,
            // not through mAdapter directly.
            mRecycleView.getAdapter().notifyDataSetChanged();
        }
    }

    private void showEmptyView() {
        mRecycleView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
        mEmptyView.loadSuccess(true);
    }

    final void showDeleteDialog(final Note item) {
        String tip = getResources().getString(R.string.tip_work_draft_delete_ask);

        PluginRely.showAlertDialog(new PluginRely.IPluginDefaultFooterListener() {
            @Override
            public void onEvent(int whichButton, Object object) {
                switch (whichButton) {
                    // confirm button
                    case 11:
                        // Deletion is left to the presenter, and the list here is only changed
                        // later in onDeleteResult.
                        mPresenter.deleteItemDb(item);
                        break;
                }
            }
        }, tip, getResources().getString(R.string.tip_attention), getActivity());
    }

    /**
     * The entry is removed by equals from the list the adapter returns, and notifyData then runs
     * again, so deleting the last draft shows the empty view instead of an empty list.
     */
    public void onDeleteResult(Note entry) {
        PluginRely.showToast("草稿已删除");
        List<Note> list = mAdapter.getData();
        list.remove(entry);
        notifyData(list);
    }

    @Override
    protected void onFragmentResult(int requestCode, int resultCode, Intent data) {
        super.onFragmentResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 9015:
                // The list is reloaded only while the host activity is still alive, so no reload
                // is started for a closing screen.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    mPresenter.loadData();
                }

                // An OK result is passed up with setResult whether or not the reload above ran.
                if (resultCode == Activity.RESULT_OK) {
                    // 父界面需要刷新
                    setResult(Activity.RESULT_OK);
                }
                break;
        }
    }

    public void eventPageShow() {
        EventMapData m = new EventMapData();
        m.page_name = "草稿箱";
        m.page_key = "draft_box_page";
        m.cli_res_name = "页面曝光";
        m.cli_res_type = "expose";
        GroupUtil.showEvent(m);
    }
}
