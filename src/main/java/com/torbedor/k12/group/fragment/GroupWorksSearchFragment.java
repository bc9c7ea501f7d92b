package com.torbedor.k12.group.fragment;

import android.view.View;

import com.torbedor.k12.group.model.CacheMode;

/**
 * 作品搜索：作品列表，搜索栏可输入。搜索按钮按关键词从第一页加载，清除按钮清空关键词。
 */
public class GroupWorksSearchFragment extends GroupWorksManagerBaseFragment implements View.OnClickListener {

    @Override
    protected void initView() {
        super.initView();
        mTitleBar.setTitle("搜索作品");
        mSearchBtn.setOnClickListener(this);
        mSearchClear.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mSearchBtn) {
            mPresenter.loadData(CacheMode.NET_ONLY, mSearchEditText.getText().toString().trim(), 1);
        } else if (v == mSearchClear) {
            mSearchEditText.setText("");
        }
    }
}
