/*
 * Removes one ImgBean from InserImgAdapter's imgList on tap, ignoring taps that
 * CommonUtil.inQuickClick reports as too fast, then refreshes the whole adapter.
 */
package com.torbedor.k12.group.adapter;

import android.view.View;

import com.torbedor.k12.group.util.CommonUtil;

/**
 * 删除图片监听器
 */
final class ImgDeleteListener implements View.OnClickListener {
    private InserImgAdapter.ImgBean img;
    private InserImgAdapter adapter;

    ImgDeleteListener(InserImgAdapter serImgAdapter, InserImgAdapter.ImgBean imgBean) {
        adapter = serImgAdapter;
        img = imgBean;
    }

    @Override
    public final void onClick(View v) {

        if (CommonUtil.inQuickClick()){
            return;
        }

        // List.remove(Object) drops the first element equal to img; if none matches, the list is
        // unchanged but the refresh still runs.
        adapter.imgList.remove(img);
        adapter.notifyDataSetChanged();
    }
}
