/*
 * Runs the works draft box: on view creation it reads saved notes from NoteDao, on the host thread
 * pool when the host version allows, and posts them to the fragment's handler through
 * DraftNotifyRunnable. Deleting removes a note from the database and then tells the view.
 * Re-publishing either returns the note id to the caller or opens GroupPublishWorksFragment, and
 * logs a click event either way. On destroy the database is trimmed to the newest 20 drafts.
 */
package com.torbedor.k12.group.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.torbedor.iReader.Platform.Collection.behavior.EventMapData;
import com.torbedor.iReader.plugin.K12Rely;
import com.torbedor.iReader.ui.presenter.FragmentPresenter;
import com.torbedor.k12.group.db.NoteDao;
import com.torbedor.k12.group.fragment.GroupPublishWorksFragment;
import com.torbedor.k12.group.fragment.GroupWorksDraftFragment;
import com.torbedor.k12.group.model.Note;
import com.torbedor.k12.group.util.GroupUtil;

import java.util.List;

public final class GroupWorksDraftPresenter extends FragmentPresenter<GroupWorksDraftFragment> {

    /**
     * Taken from the isFromPublish argument; false when the fragment was opened without it.
     */
    private boolean fromPublish = false;


    public GroupWorksDraftPresenter(GroupWorksDraftFragment view) {
        super(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getView().getArguments();
        if (arguments != null) {
            fromPublish = arguments.getBoolean("isFromPublish", false);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadData();
    }

    public void loadData() {
        //宿主版本支持时在线程池中加载，否则直接加载
        if (K12Rely.getVersionCode() >= 13000053) {
            K12Rely.submitThreadPoolRun(new DraftLoadRunnable(this));
        } else {
            loadDraftsFromDb();
        }
    }

    void loadDraftsFromDb() {
        // This may run on a pool thread, so results reach the view only through its handler; if
        // the view is already detached the notes are dropped.
        List<Note> notes = NoteDao.getInstance().getAllNote("10");
        if (isViewAttached()) {
            getView().getHandler().post(new DraftNotifyRunnable(this, notes));
        }
    }

    public void deleteItemDb(Note note) {
        // A null note is ignored; the view hears of a deletion only after the database call.
        if (note != null) {
            NoteDao.getInstance().deleteNoteById(note.mNoteId);
            if (isViewAttached()) {
                getView().onDeleteResult(note);
            }
        }
    }


    public void rePublishNote(Note note) {
        // When opened from the publish page, the note id goes back as an OK result and the page
        // closes; otherwise the publish page opens with the note id as a long argument and request
        // code 9015.
        if (fromPublish) {
            Intent intent = new Intent();
            intent.putExtra("mNoteId", note.mNoteId);
            getView().setResult(Activity.RESULT_OK, intent);
            getView().finish();
        } else {
            GroupPublishWorksFragment publishWorksFragment = new GroupPublishWorksFragment();
            Bundle bundle = new Bundle();
            bundle.putLong("mNoteId", note.mNoteId);
            publishWorksFragment.setArguments(bundle);
            getView().getCoverFragmentManager().startFragmentForResult(publishWorksFragment, 9015);
        }

        eventPublishClickEvent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //宿主版本支持时在线程池中执行
        if (K12Rely.getVersionCode() >= 13000053) {
            K12Rely.submitThreadPoolRun(new DraftTrimRunnable(this));
        } else {
            NoteDao.getInstance().keepNewestCountData(20);
        }
    }


    public void eventPublishClickEvent() {
        EventMapData data = new EventMapData();
        data.page_name = "草稿箱";
        data.page_key = "draft_box_page";
        data.cli_res_name = "点击内容或点击发布";
        data.cli_res_type = "click_content";
        GroupUtil.clickEvent(data);
    }


}
