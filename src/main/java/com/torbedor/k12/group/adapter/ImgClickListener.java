/*
 * Routes a tap on one image cell of InserImgAdapter to its pickListener. The insert cell opens the
 * picker with the current path list and maxNum, and a cell in upload state 3 asks for a retry. Any
 * other cell opens the detail view at the position captured when the listener was built.
 */
package com.torbedor.k12.group.adapter;

import android.view.View;

/**
 * 图片点击监听器
 */
final class ImgClickListener implements View.OnClickListener {

    private InserImgAdapter.ImgBean img;
    private int position;
    private InserImgAdapter adapter;


    ImgClickListener(InserImgAdapter serImgAdapter, InserImgAdapter.ImgBean imgBean, int postion) {
        adapter = serImgAdapter;
        img = imgBean;
        this.position = postion;
    }

    @Override
    public final void onClick(View v) {
        // With no pickListener set, the tap is ignored.
        if (adapter.pickListener == null) {
            return;
        }
        if (img.isInsert) {
            adapter.pickListener.pickPic(adapter.getImgListPath(), adapter.maxNum);
        } else {
            // 上传状态3：重新上传
            if (img.uploadState == 3) {
                adapter.pickListener.uploadImg(img, true);
            } else {
                adapter.pickListener.jumpToDetail(adapter.getImgListPath(), position);
            }
        }
    }
}
