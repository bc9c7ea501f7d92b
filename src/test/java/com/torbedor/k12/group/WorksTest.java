/*
 * Exercises the works screens: the list of published works, the draft box, the editor with its
 * group and tag pickers, and search. Group and work data are set up by calling CircleApi and
 * GroupWorksApi directly, with into() putting each callback's result into an AtomicReference that
 * waitUntil polls. Screens are opened as plugin routes, and assertions read the presenter's data
 * list as well as the views. Helpers find the visible group picker, the top fragment on the cover
 * stack, and a view by its exact text. editDatesCountLocalDays swaps the default time zone and
 * always restores it.
 */
package com.torbedor.k12.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.k12.group.db.NoteDao;
import com.torbedor.k12.group.listener.FetchCallback;
import com.torbedor.k12.group.model.GroupWorksBody;
import com.torbedor.k12.group.model.Note;
import com.torbedor.k12.group.presenter.GroupWorksManagerPresenter;
import com.torbedor.k12.group.presenter.PublishWorksPresenter;
import com.torbedor.k12.group.request.CircleApi;
import com.torbedor.k12.group.request.GroupWorksApi;
import com.torbedor.k12.group.ui.dialog.CircleSelectDialog;
import com.torbedor.k12.group.ui.widget.SuperRecycleView;
import com.torbedor.k12.group.util.GroupUtil;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.fragment.GroupPublishWorksFragment;
import com.torbedor.k12.group.fragment.GroupWorksDraftFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicReference;

public class WorksTest extends PluginTestBase {

    /**
     * Success stores the data and failure stores "fail <code> <msg>", so the reference is non-null
     * after either outcome and a waiting test stops in both cases.
     */
    private static <T> FetchCallback<T> into(AtomicReference<Object> out) {
        return new FetchCallback<T>() {
            @Override
            public void onFetchFail(int code, String msg) {
                out.set("fail " + code + " " + msg);
            }

            @Override
            public void onFetchSuccess(T data, boolean flag) {
                out.set(data);
            }
        };
    }

    @Test
    public void myWorksListShowsAPublishedWork() {
        signIn("writer");
        AtomicReference<Object> circle = new AtomicReference<>();
        CircleApi.createCircle(into(circle), "作品家族", 2, "");
        waitUntil(() -> circle.get() != null);
        AtomicReference<Object> published = new AtomicReference<>();
        // Publishes into the group whose id came back from createCircle.
        GroupWorksApi.publishWorks(into(published), "", "", "春天", "", "春天来了", null, (String) circle.get(),
                "1", 1, false, false, 1, 4, "");
        waitUntil(() -> published.get() != null);

        BaseFragment page = open("plugin://pluginwebdiff_k12group/GroupWorksManagerFragment");
        GroupWorksManagerPresenter presenter = (GroupWorksManagerPresenter) page.getPresenter();
        // The presenter's list fills asynchronously once the manager screen opens.
        waitUntil(() -> presenter.getData().list.size() > 0);
        assertEquals("春天", presenter.getData().list.get(0).mTitle);

        SuperRecycleView list = page.getView().findViewById(R.id.super_recycler_view);
        waitUntil(() -> list.findViewById(R.id.works_delete) != null);
        GroupWebTest.pause();
        list.findViewById(R.id.works_delete).performClick();
        GroupWebTest.pause();
        // Deleting asks for confirmation, and after it the presenter's list becomes empty.
        PluginRely.lastDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> presenter.getData().list.isEmpty());
    }

    @Test
    public void draftBoxListsTheSavedDrafts() {
        Note note = new Note();
        note.mTitle = "草稿标题";
        note.mContent = "草稿内容";
        // insertNote returns a positive value when the row was stored.
        assertTrue(NoteDao.getInstance().insertNote(note) > 0);

        BaseFragment page = open("plugin://pluginwebdiff_k12group/GroupWorksDraftFragment");
        SuperRecycleView list = page.getView().findViewById(R.id.super_recycler_view);
        waitUntil(() -> withText(list, "草稿标题") != null);
    }

    @Test
    public void editDatesCountLocalDays() {
        TimeZone zone = TimeZone.getDefault();
        // utc is the time since the last UTC midnight, between 0 and one day.
        long day = 86400000L, now = System.currentTimeMillis(), utc = now % day;
        // Early in the UTC day a zone ahead of UTC puts a time hours ago on the same local day but
        // the previous UTC day; later a zone behind UTC puts it on the same UTC day but local yesterday.
        boolean ahead = utc < day / 2;
        // The zone offset is local − utc and the checked time lies halfway between now's local and
        // UTC midnights. For example, utc = 2h gives local = 13h and offset +11h; the time 7.5h
        // ago is 5.5h local today but −5.5h UTC, the day before. utc = 16h gives local = 8h and
        // offset −8h; the time 12h ago is 4h UTC today but −4h local, yesterday.
        long local = ahead ? (utc + day) / 2 : utc / 2;
        try {
            // The offset's size is between 6h and 12h, which fits in an int of milliseconds.
            TimeZone.setDefault(new SimpleTimeZone((int) (local - utc), "local"));
            String label = GroupUtil.getEditDate(now - (utc + local) / 2);
            assertTrue(label, label.startsWith(ahead ? "今天" : "昨天"));
        } finally {
            // The default zone is restored whether or not the assertion passed, so later tests
            // keep the original zone.
            TimeZone.setDefault(zone);
        }
    }

    private static Dialog picker() {
        // Returns the first group picker that is still showing, or null while none is open.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof CircleSelectDialog && dialog.isShowing()) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void aWorkWrittenInTheEditorIsPublishedAndFoundBySearch() {
        signIn("author");
        AtomicReference<Object> circle = new AtomicReference<>();
        CircleApi.createCircle(into(circle), "写作家族", 2, "");
        waitUntil(() -> circle.get() != null);

        BaseFragment manager = open("plugin://pluginwebdiff_k12group/GroupWorksManagerFragment");
        GroupWebTest.pause();
        // Tapping the text button puts the editor on top of the cover stack.
        manager.getView().findViewById(R.id.btn_publish_works_text).performClick();
        idle();
        BaseFragment editor = host.getCoverFragmentManager().getTopFragment();
        View page = editor.getView();
        // The editor loads the group list when it opens; a tap while that runs only shows the progress.
        waitUntil(() -> ((PublishWorksPresenter) editor.getPresenter()).circleSelector.getCircleList() != null);
        GroupWebTest.pause();
        page.findViewById(R.id.group_select_name_layout).performClick();
        waitUntil(() -> picker() != null);
        Dialog picker = picker();
        ViewGroup groups = picker.findViewById(R.id.flow_layout);
        GroupWebTest.pause();
        // The first group is chosen and the choice submitted. Only then does the tag row fill and
        // become visible.
        groups.getChildAt(0).performClick();
        GroupWebTest.pause();
        picker.findViewById(R.id.btn_submit).performClick();
        ViewGroup tags = page.findViewById(R.id.works_tags_view);
        waitUntil(() -> tags.getVisibility() == View.VISIBLE && tags.getChildCount() > 0);
        GroupWebTest.pause();
        // The first tag is chosen, which is why the saved work shows that tag's name.
        tags.getChildAt(0).performClick();
        ((EditText) page.findViewById(R.id.edt_title)).setText("夏夜");
        ((EditText) page.findViewById(R.id.edt_content)).setText("夏夜的星空");
        GroupWebTest.pause();
        page.findViewById(R.id.btn_submit).performClick();
        // Submitting returns to the manager screen, whose list then holds the new work.
        waitUntil(() -> host.getCoverFragmentManager().getTopFragment() == manager);

        GroupWorksManagerPresenter presenter = (GroupWorksManagerPresenter) manager.getPresenter();
        waitUntil(() -> presenter.getData().list.size() > 0);
        assertEquals("夏夜", presenter.getData().list.get(0).mTitle);
        assertEquals("散文", presenter.getData().list.get(0).tagName);

        GroupWebTest.pause();

        // Tapping the search field opens a separate search screen with its own presenter.
        manager.getView().findViewById(R.id.search_edit_text).performClick();
        idle();
        BaseFragment search = host.getCoverFragmentManager().getTopFragment();
        View searchBar = search.getView().findViewById(R.id.search_bar_layout);
        EditText keyword = search.getView().findViewById(R.id.search_edit_text);
        GroupWorksManagerPresenter found = (GroupWorksManagerPresenter) search.getPresenter();
        keyword.setText("冬");
        search.getView().findViewById(R.id.btn_to_search).performClick();
        waitUntil(() -> search.getView().findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        // A search with no hits shows the empty view while the search bar stays visible.
        assertEquals(View.VISIBLE, searchBar.getVisibility());
        keyword.setText("夏");
        search.getView().findViewById(R.id.btn_to_search).performClick();
        waitUntil(() -> found.getData().list.size() == 1);
        // An '&' in the keyword is part of the keyword, not the end of it.
        keyword.setText("夏&冬");
        search.getView().findViewById(R.id.btn_to_search).performClick();
        waitUntil(() -> search.getView().findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);

        // The publish button on the search screen leads to the same text button, which opens the
        // editor.
        search.getView().findViewById(R.id.btn_publish_work).performClick();
        search.getView().findViewById(R.id.btn_publish_works_text).performClick();
        idle();
        assertTrue(top() instanceof GroupPublishWorksFragment);
    }

    private BaseFragment top() {
        return host.getCoverFragmentManager().getTopFragment();
    }

    private static View withText(View view, String text) {
        // contentEquals compares the view's text as a plain character sequence, ignoring any
        // spans.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // Searches depth first and returns the first matching TextView. Returns null when nothing
        // matches.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aWorkLeftInTheEditorIsKeptAndPickedBackFromTheDraftBox() {
        signIn("drafter");
        BaseFragment manager = open("plugin://pluginwebdiff_k12group/GroupWorksManagerFragment");
        GroupWebTest.pause();
        manager.getView().findViewById(R.id.btn_publish_works_text).performClick();
        idle();
        BaseFragment editor = top();
        EditText title = editor.getView().findViewById(R.id.edt_title);
        title.setText("未故事");
        // Typing in the middle of the title goes on where the cursor is.
        title.setSelection(1);
        // The cursor moves past each inserted character: "未故事" with the cursor at 1 becomes "未完故事"
        // with the cursor at 2, then "未完的故事".
        title.getText().insert(title.getSelectionStart(), "完");
        title.getText().insert(title.getSelectionStart(), "的");
        assertEquals("未完的故事", title.getText().toString());
        ((EditText) editor.getView().findViewById(R.id.edt_content)).setText("从前有座山");
        editor.onBackPress();
        GroupWebTest.pause();
        // The negative button of the back prompt leaves the editor, and the text is later found in
        // the draft box.
        PluginRely.lastDialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitUntil(() -> top() == manager);

        GroupWebTest.pause();

        manager.getView().findViewById(R.id.btn_publish_works_text).performClick();
        idle();
        BaseFragment second = top();
        GroupWebTest.pause();
        // The draft box opens from the editor, so the fragment that opened it is the one expected
        // back on top.
        withText(second.getView(), "草稿箱").performClick();
        waitUntil(() -> top() instanceof GroupWorksDraftFragment);
        SuperRecycleView drafts = top().getView().findViewById(R.id.super_recycler_view);
        waitUntil(() -> withText(drafts, "未完的故事") != null);
        View row = withText(drafts, "未完的故事");
        // Walks up from the matched title to the first ancestor that contains the publish button,
        // which is that draft's row.
        while (row.findViewById(R.id.works_publish) == null) {
            row = (View) row.getParent();
        }
        GroupWebTest.pause();
        row.findViewById(R.id.works_publish).performClick();
        waitUntil(() -> top() == second);
        // Picking the draft returns to the same editor with its title filled in.
        assertEquals("未完的故事", ((EditText) second.getView().findViewById(R.id.edt_title)).getText().toString());
    }
}
