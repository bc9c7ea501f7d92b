/*
 * Saves a screenshot of a view to the system album in three steps. onPreExecute captures the
 * bitmap on the UI thread, doInBackground writes it to the album, and onPostExecute shows a toast
 * on failure and recycles the bitmap.
 */
package com.torbedor.k12.group.ui.dialog;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.k12.group.util.CommonUtil;

/**
 * @description 截屏保存图片
 */
final class SaveBitmapTask extends AsyncTask {

    private CaptureShareDialog dialog;
    private View view;
    private Bitmap bitmap;

    SaveBitmapTask(CaptureShareDialog dialog, View view) {
        this.dialog = dialog;
        this.view = view;
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        // If the capture in onPreExecute failed, bitmap is still null when it is passed here.
        return CommonUtil.saveImageToSysAlbum(dialog.getContext(), bitmap);
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);
        Boolean result = (Boolean) o;
        if (!result) {
            PluginRely.showToast("保存失败");
        }
        // Recycled only after saving has finished, since the background step still reads it.
        if (bitmap != null) {
            bitmap.recycle();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        try {
            bitmap = CommonUtil.getBitmapByView(view);
        } catch (Throwable e) {
            LOG.e(e);
        }
    }
}
