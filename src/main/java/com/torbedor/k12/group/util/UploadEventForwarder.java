/*
 * Forwards upload events from GroupUtil.uploadFile to whatever listener the UploadTask holds when
 * each event arrives. Because the field is read at each event, a listener set or replaced
 * mid-upload still receives later events.
 */
package com.torbedor.k12.group.util;

import com.torbedor.k12.group.listener.UploadEventListener;

final class UploadEventForwarder implements UploadEventListener
{
    private UploadTask listener;
    
    UploadEventForwarder(UploadTask listener)
    {
        this.listener = listener;
    }
    
    @Override
    public final void onUploadEvent(int event, Object data)
    {
        if (listener.uploadListener != null)
        {
            listener.uploadListener.onUploadEvent(event, data);
        }
    }
}
