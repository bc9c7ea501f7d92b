/*
 * Runnable posted after a successful publish to close the page. When the response carries a
 * success dialog, it first shows that dialog through the presenter with the note's activity id,
 * then finishes without animation.
 */
package com.torbedor.k12.group.presenter;

import com.torbedor.k12.group.model.PublishEntriesSuccessBody;

final class DelayedFinishTask implements Runnable {

    private PublishEntriesCallback2 publishCallback;
    private PublishEntriesSuccessBody body;

    DelayedFinishTask(PublishEntriesCallback2 publishEntriesCallback, PublishEntriesSuccessBody data) {
        publishCallback = publishEntriesCallback;
        body = data;
    }

    @Override
    public void run() {
        // Both branches finish the page; only the dialog step differs.
        if (body.publishSDialog == null) {
            publishCallback.presenter.getView().finishWithoutAnimation();
        } else {
            PublishWorksPresenter.showPublishSuccessDialog(publishCallback.presenter, body, publishCallback.presenter.note.mActivityId);
            publishCallback.presenter.getView().finishWithoutAnimation();
        }
    }
}
