/*
 * Removes one image entry from the owning InserImgAdapter's list when its delete control is
 * tapped, then refreshes the whole adapter. Taps that GroupUtil.inQuickClick reports as too rapid
 * are ignored.
 */
package com.torbedor.k12.group.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import com.torbedor.k12.group.adapter.InserImgAdapter.ImgBean;
import com.torbedor.k12.group.util.GroupUtil;

/**
 * 删除图片的监听
 */
final class ImgDeleteClickListener implements OnClickListener {

    private ImgBean imgBean;
    private InserImgAdapter adapter;

    ImgDeleteClickListener(InserImgAdapter adapter, ImgBean bean) {

        this.adapter = adapter;
        this.imgBean = bean;
    }

    @Override
    public final void onClick(View v) {

        if (!GroupUtil.inQuickClick()) {

            // Removal is by object rather than index, so the right entry goes even if positions
            // shifted after this listener was built.
            adapter.imgList.remove(imgBean);
            adapter.notifyDataSetChanged();
        }
    }
}
