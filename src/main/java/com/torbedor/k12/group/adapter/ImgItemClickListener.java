/*
 * Routes a tap on an InserImgAdapter cell to the adapter's pick listener. The insert cell opens
 * picking with the current paths and adapter.maxNum, an entry whose uploadState is 3 retries its
 * upload, and any other entry opens the detail view at its position. Without a pick listener a tap
 * does nothing.
 */
package com.torbedor.k12.group.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import com.torbedor.k12.group.adapter.InserImgAdapter.ImgBean;

/**
 * 点击条目的监听
 */
final class ImgItemClickListener implements OnClickListener {

    /**
     * Fixed when the listener is built and not re-read at tap time, so it is the position from
     * that bind.
     */
    private int position;
    private ImgBean imgBean;
    private InserImgAdapter adapter;

    ImgItemClickListener(InserImgAdapter adapter, ImgBean bean, int position) {

        this.adapter = adapter;
        this.imgBean = bean;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {

        if (adapter.pickListener != null) {

            if (imgBean.isInsert) {

                adapter.pickListener.pickPic(adapter.getImgListPath(), adapter.maxNum);

            } else {

                // 上传失败时点击重新上传
                if (imgBean.uploadState == 3) {

                    adapter.pickListener.uploadImg(imgBean, true);

                } else {

                    adapter.pickListener.jumpToDetail(adapter.getImgListPath(), position);
                }
            }
        }
    }
}
