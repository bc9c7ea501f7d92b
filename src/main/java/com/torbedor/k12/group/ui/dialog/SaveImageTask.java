/*
 * Saves a snapshot of a view to the system album using AsyncTask. onPreExecute captures the view
 * as a bitmap on the UI thread. doInBackground saves that bitmap, and onPostExecute shows a
 * failure toast and recycles the bitmap. The capture has to come first because the background step
 * only reads the bitmap field.
 */
package com.torbedor.k12.group.ui.dialog;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.k12.group.util.GroupUtil;

//异步保存图片
final class SaveImageTask extends AsyncTask<Object, Object, Object> {
    private ShareCaptureDialog dialog;
    private Bitmap bitmap;
    private View view;

    SaveImageTask(ShareCaptureDialog dialog, View view) {
        this.dialog = dialog;
        this.view = view;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // Passes the result of GroupUtil.saveImageToSysAlbum through as a Boolean for
        // onPostExecute.
        return GroupUtil.saveImageToSysAlbum(dialog.getContext(), bitmap);
    }

    @Override
    protected final void onPostExecute(Object o) {
        super.onPostExecute(o);
        // The result is unboxed as a Boolean, and the toast appears only when saving reports
        // false.
        if (!(Boolean) o) {
            PluginRely.showToast("保存失败");
        }
        // The bitmap is recycled after saving, so this task instance cannot reuse it.
        if (bitmap != null)
            bitmap.recycle();
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        // If capturing the view throws, the error is logged and bitmap stays null.
        try {
            bitmap = GroupUtil.getBitmapByView(view);
        } catch (Throwable e) {
            LOG.e(e);
        }
    }

}
