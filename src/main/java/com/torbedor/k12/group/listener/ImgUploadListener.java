/*
 * Reports an upload event, with its data, for one InserImgAdapter image entry.
 */
package com.torbedor.k12.group.listener;

import com.torbedor.k12.group.adapter.InserImgAdapter;

public interface ImgUploadListener {
    void onUploadEvent(InserImgAdapter.ImgBean imgBean, int event, Object data);
}
