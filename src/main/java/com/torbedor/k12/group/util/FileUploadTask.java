/*
 * Runs a file upload off the UI thread by passing the first two string parameters to
 * CommonUtil.uploadFile together with an UploadEventForwarder built around this task.
 */
package com.torbedor.k12.group.util;

import android.os.AsyncTask;

import com.torbedor.k12.group.view.UploadEventListener;

public final class FileUploadTask extends AsyncTask {
    UploadEventListener listener;

    @Override
    protected final Object doInBackground(Object[] params) {
        String[] args = (String[]) params;
        // With fewer than two arguments nothing is uploaded; the background result is null in
        // every case.
        if (args.length >= 2) {
            CommonUtil.uploadFile(args[0], args[1], new UploadEventForwarder(this));
        }
        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        super.onPostExecute((String) result);
    }

    @Override
    protected final void onProgressUpdate(Object[] values) {
        super.onProgressUpdate((Float[]) values);
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected final void onCancelled() {
        super.onCancelled();
    }

    /**
     * Replaces the listener held in the package-visible field; the forwarder is given this task,
     * not the listener itself.
     */
    public final void setOnUploadEventListener(UploadEventListener listener) {
        this.listener = listener;
    }
}
