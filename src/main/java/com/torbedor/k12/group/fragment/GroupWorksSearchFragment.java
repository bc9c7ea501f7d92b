/*
 * Turns the base works-list fragment into a search screen. initView titles it and routes the
 * search, clear and publish controls to onClick, which sends a search to the presenter and hands
 * publish clicks to the base fragment's handler.
 */
package com.torbedor.k12.group.fragment;

import android.view.View;

import com.torbedor.k12.group.model.CacheMode;

/**
 * 作品搜索：作品列表，搜索栏可输入。搜索按钮按关键词从第一页加载，清除按钮清空关键词。
 * 搜索无结果或失败时搜索栏仍在，可再次搜索；“发布作品”与投稿管理页相同。
 */
public class GroupWorksSearchFragment extends GroupWorksManagerBaseFragment implements View.OnClickListener {

    @Override
    protected void initView() {
        super.initView();
        mTitleBar.setTitle("搜索作品");
        mSearchBtn.setOnClickListener(this);
        mSearchClear.setOnClickListener(this);
        mBtnPublish.setOnClickListener(this);
        mBtnTypeText.setOnClickListener(this);
        mBtnTypeImage.setOnClickListener(this);
        mShadowPublish.setOnClickListener(this);
    }

    @Override
    public void showErrorView() {
        super.showErrorView();
        mSearchLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNoneView() {
        super.showNoneView();
        mSearchLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v == mSearchBtn) {
            // Each search starts from page 1 with the trimmed keyword and CacheMode.NET_ONLY.
            mPresenter.loadData(CacheMode.NET_ONLY, mSearchEditText.getText().toString().trim(), 1);
        } else if (v == mSearchClear) {
            mSearchEditText.setText("");
        } else {
            // Every other registered view is a publish control.
            onPublishClick(v);
        }
    }
}
