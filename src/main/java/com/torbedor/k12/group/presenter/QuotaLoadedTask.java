/*
 * Runs the presenter's quota recheck, handPicQuotaLoaded, for a PublishImgUploadListener that
 * found the daily quota at zero.
 */
package com.torbedor.k12.group.presenter;

final class QuotaLoadedTask implements Runnable {

    private PublishImgUploadListener uploader;

    QuotaLoadedTask(PublishImgUploadListener listener) {
        this.uploader = listener;
    }

    @Override
    public void run() {
        uploader.presenter.handPicQuotaLoaded();
    }
}
