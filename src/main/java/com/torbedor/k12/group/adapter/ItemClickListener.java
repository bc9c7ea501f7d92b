/*
 * Routes a tap on a picture-grid cell to the adapter's pick listener, if one is set: the add cell
 * starts picking with the current paths and maxNum, a type 3 item re-uploads its local path, and
 * any other item opens the preview at its position.
 */
package com.torbedor.k12.group.adapter;

import android.view.View;

final class ItemClickListener implements View.OnClickListener{

    private PicGridAdapter adapter;
    private PicGridAdapter.ImageItem item;
    private int position;
    ItemClickListener(PicGridAdapter adapter, PicGridAdapter.ImageItem item,int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }
    @Override
    public void onClick(View v) {
        if (adapter.pickListener != null) {
            if (item.isAddButton) {//添加
                adapter.pickListener.pickPic(adapter.getImgListPath(),adapter.maxNum);
            } else if (item.type == 3) {//重新上传
                adapter.pickListener.uploadImg(item.localPath,true);
            } else {//打开大图预览
                adapter.pickListener.jumpToDetail(adapter.getImgListPath(), position);
            }
        }
    }
}
