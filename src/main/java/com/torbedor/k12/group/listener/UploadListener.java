/*
 * Callback for upload events, given as an event type code plus an untyped payload.
 */
package com.torbedor.k12.group.listener;

public interface UploadListener {

	void onUploadEvent(int eventType, Object data);
}
