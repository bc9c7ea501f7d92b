/*
 * Runs GroupUtil.uploadFile on a background thread with the first two execute arguments, and skips
 * the call when fewer than two are given. Progress and outcome reach callers only through the
 * upload listener; the task's own result is always null.
 */
package com.torbedor.k12.group.util;

import android.os.AsyncTask;

import com.torbedor.k12.group.listener.UploadEventListener;

public final class UploadTask extends AsyncTask<String, Float, String>
{
    /**
     * Package-private so that UploadEventForwarder can read it at each event.
     */
    UploadEventListener uploadListener;
    
    public final void setOnUploadEventListener(UploadEventListener listener)
    {
        this.uploadListener = listener;
    }
    
    @Override
    protected final String doInBackground(String... params)
    {
        if (params.length >= 2)
        {
            GroupUtil.uploadFile(params[0], params[1], new UploadEventForwarder(this));
        }
        return null;
    }
    
    @Override
    protected final void onPostExecute(String result)
    {
        super.onPostExecute(result);
    }
    
    @Override
    protected final void onProgressUpdate(Float... values)
    {
        super.onProgressUpdate(values);
    }
    
    @Override
    protected final void onPreExecute()
    {
        super.onPreExecute();
    }
    
    @Override
    protected final void onCancelled()
    {
        super.onCancelled();
    }
}
