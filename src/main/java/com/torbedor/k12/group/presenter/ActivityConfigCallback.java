/*
 * Copies a fetched activity works configuration into the presenter's shared note and asks the view
 * to redraw from that note. The circle id and name, note type and the config object itself are
 * copied. For a first-created picture note linked to an activity, the download-disable flag is
 * copied as well. Each callback first checks that the view is still attached, so results that
 * arrive after detach are dropped. A failed fetch shows an error only when the note still needs
 * activity info.
 */
package com.torbedor.k12.group.presenter;

import com.torbedor.k12.group.listener.FetchCallback;
import com.torbedor.k12.group.model.ActivityWorksConfig;
import com.torbedor.k12.group.model.Note;

/**
 * fromCache selects the path. When it is set, a null config changes nothing. When it is not, null
 * resets the note to no circle and type 2, and only a non-null config shows the publish guide.
 */
final class ActivityConfigCallback implements FetchCallback<ActivityWorksConfig> {

    /**
     * Presenter whose note and view every callback reads and writes.
     */
    private PublishWorksPresenter presenter;

    ActivityConfigCallback(PublishWorksPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFetchSuccess(ActivityWorksConfig data, boolean fromCache) {
        if (presenter.isViewAttached()) {
            if (fromCache) {
                if (data != null) {
                    presenter.note.mPublishCicleId = data.circleId;
                    presenter.note.mPublishCicleText = data.circleName;
                    presenter.note.mType = data.noteType;
                    presenter.note.setActivityWorkConfig(data);
                    // Only a picture note linked to an activity and created for the first time
                    // takes its download flag from the config. In any other case
                    // mDisableDownloadPic keeps its current value.
                    if (data.noteType == Note.NOTE_TYPE_PIC
                            && presenter.note.isRelatedActivity() && presenter.note.isFirstCreateNote) {
                        // Both disable styles, can-modify and cannot-modify, set the flag. Any
                        // other style clears it.
                        if (data.disableDownloadPicType == ActivityWorksConfig.DIS_DOWNLOAD_PIC_STYLE_DISABLE_CAN_MODIFY || data.disableDownloadPicType == ActivityWorksConfig.DIS_DOWNLOAD_PIC_STYLE_DISABLE_CANNOT_MODIFY) {
                            presenter.note.mDisableDownloadPic = true;
                        } else {
                            presenter.note.mDisableDownloadPic = false;
                        }
                    }
                    presenter.getView().refreshUIByNote(presenter.note);

                }
            } else {
                if (data == null) {
                    presenter.note.mPublishCicleId = "";
                    presenter.note.mPublishCicleText = "";
                    presenter.note.mType = Note.NOTE_TYPE_PIC;
                    // Clearing the config object as well means later checks on the note find no
                    // activity config left over from an earlier fetch.
                    presenter.note.setActivityWorkConfig(null);
                    presenter.getView().refreshUIByNote(presenter.note);
                } else {
                    presenter.note.mPublishCicleId = data.circleId;
                    presenter.note.mPublishCicleText = data.circleName;
                    presenter.note.mType = data.noteType;
                    presenter.note.setActivityWorkConfig(data);
                    if (data.noteType == Note.NOTE_TYPE_PIC
                            && presenter.note.isRelatedActivity() && presenter.note.isFirstCreateNote) {
                        if (data.disableDownloadPicType == ActivityWorksConfig.DIS_DOWNLOAD_PIC_STYLE_DISABLE_CAN_MODIFY || data.disableDownloadPicType == ActivityWorksConfig.DIS_DOWNLOAD_PIC_STYLE_DISABLE_CANNOT_MODIFY) {
                            presenter.note.mDisableDownloadPic = true;
                        } else {
                            presenter.note.mDisableDownloadPic = false;
                        }
                    }
                    presenter.getView().refreshUIByNote(presenter.note);
                    // Runs after the refresh, so the guide appears over a view that already
                    // reflects the config. The cached path never calls it.
                    presenter.showShowPublishGuidOnCreate();
                }
            }
        }
    }

    @Override
    public void onFetchFail(int error, String error_msg) {
        // The error is reported only when the note depends on activity info. Otherwise the failure
        // is ignored with no feedback.
        if (presenter.isViewAttached() && presenter.note.needRequestActivityInfo()) {
            presenter.getView().showLoadError(error_msg);
        }
    }
}
