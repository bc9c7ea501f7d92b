/*
 * Upload notification carrying an int event code and an accompanying data object.
 */
package com.torbedor.k12.group.listener;

public interface UploadEventListener {
    void onUploadEvent(int event, Object data);
}
