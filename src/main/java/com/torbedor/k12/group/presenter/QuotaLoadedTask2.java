/*
 * Runnable posted to the UI thread by ImageUploadListener when the daily quota reaches zero. It
 * calls the presenter's quota handler through that listener.
 */
package com.torbedor.k12.group.presenter;

final class QuotaLoadedTask2 implements Runnable {

    private ImageUploadListener uploadListener;

    QuotaLoadedTask2(ImageUploadListener imageUploadListener) {
        uploadListener = imageUploadListener;
    }

    @Override
    public void run() {
        uploadListener.presenter.handPicQuotaLoaded();
    }
}
