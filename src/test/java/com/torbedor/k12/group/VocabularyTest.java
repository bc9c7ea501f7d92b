/*
 * Checks the word book screens against the SQLite tables behind VocabularyDBAdapter: one table of
 * new words and one of learned (masked) words. freshWordBook empties both tables before every
 * test, and defaultHost clears the host version property afterwards. Words are inserted with
 * word() and the tab screen is opened, then page() switches the ViewPager to a tab and returns
 * that tab's fragment. The cases cover listing, playback and deletion of new words, the empty
 * learned tab, keeping the chosen tab when the activity is recreated, and the refresh flag set
 * after a learned word is removed.
 */
package com.torbedor.k12.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.torbedor.iReader.app.ui.HostActivity;
import com.torbedor.iReader.plugin.K12Rely;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.adapter.BaseFragmentPagerAdapter;
import com.torbedor.k12.group.db.VocabularyDBAdapter;
import com.torbedor.k12.group.fragment.VocabularyFragment;
import com.torbedor.k12.group.fragment.VocabularyTabFragment;
import com.torbedor.k12.group.model.Vocabulary;
import com.torbedor.k12.group.ui.widget.tab.PagerSlidingTabStrip;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The vocabulary book (new words and learned words in SQLite). */
public class VocabularyTest extends PluginTestBase {

    @Before
    public void freshWordBook() {
        // The adapter is a singleton that outlives a test's database: reopen it, then empty both tables.
        VocabularyDBAdapter.getInstance().close();
        // Each word is deleted by its text, so the table ends empty whatever words a previous test
        // left behind.
        for (Vocabulary v : VocabularyDBAdapter.getInstance().queryAllVocabulary()) {
            VocabularyDBAdapter.getInstance().deleteByWord(v.word);
        }
        for (Vocabulary v : VocabularyDBAdapter.getInstance().queryAllMaskedVocabulary(null)) {
            VocabularyDBAdapter.getInstance().deleteMaskedWordByWord(v.word);
        }
    }

    @After
    public void defaultHost() {
        // Cleared after each test so that a version set by one test does not reach the next.
        System.clearProperty("k12.hostVersion");
    }

    static Vocabulary word(String word, String translation) {
        // addTime is set to the current time for each word.
        Vocabulary v = new Vocabulary();
        v.word = word;
        v.translation = translation;
        v.addTime = System.currentTimeMillis();
        return v;
    }

    VocabularyFragment page(VocabularyTabFragment tabs, int index) {
        ViewPager pager = GroupWebTest.find(tabs.getView(), ViewPager.class);
        // Index 0 is the new-word tab and index 1 the learned tab. idle lets the pager attach the
        // fragment before the adapter is asked for it.
        pager.setCurrentItem(index);
        idle();
        return (VocabularyFragment) ((BaseFragmentPagerAdapter) pager.getAdapter()).getCurItem(index);
    }

    @Test
    public void newWordsAreListedPlayedAndRemoved() {
        System.setProperty("k12.hostVersion", "14090000"); // the play button shows only on hosts above 14080453
        VocabularyDBAdapter.getInstance().insertVocabulary(word("apple", "苹果"));
        VocabularyDBAdapter.getInstance().insertVocabulary(word("river", "河流"));
        VocabularyTabFragment tabs = open("plugin://pluginwebdiff_k12group/VocabularyTabFragment");
        VocabularyFragment newWords = page(tabs, 0);
        RecyclerView list = GroupWebTest.find(newWords.getView(), RecyclerView.class);
        waitUntil(() -> ShareTest.row(list, "apple") != null);
        assertTrue(ShareTest.row(list, "river") != null);

        View apple = ShareTest.row(list, "apple");
        ImageView voice = apple.findViewById(R.id.tv_item_vocabulary_voice);
        // The tap passes the word to the host at once, before the main looper runs.
        voice.performClick();
        assertEquals("apple", K12Rely.playedWords.get(K12Rely.playedWords.size() - 1));
        idle();
        assertTrue("playing", ((AnimationDrawable) voice.getDrawable()).isRunning());
        // Advancing the main looper by one second lets the playback animation stop.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse("stopped", ((AnimationDrawable) voice.getDrawable()).isRunning());

        apple.findViewById(R.id.tv_item_vocabulary_delete).performClick();
        // Deleting asks for confirmation first. The word goes from both the list and the table,
        // and the other word stays.
        PluginRely.lastDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(ShareTest.row(list, "apple"));
        assertNull(VocabularyDBAdapter.getInstance().queryVocabularyByWord("apple"));
        assertTrue(ShareTest.row(list, "river") != null);
    }

    @Test
    public void learnedPageWithNoWordsShowsTheEmptyState() {
        VocabularyTabFragment tabs = open("plugin://pluginwebdiff_k12group/VocabularyTabFragment");
        VocabularyFragment learned = page(tabs, 1);
        View empty = learned.getView().findViewById(R.id.ev_vocabulary);
        // Polled until the empty text is both present and shown, because the list loads
        // asynchronously.
        waitUntil(() -> GroupWebTest.findText(empty, "还没有已学会的单词，先从英语书籍里面标记吧~") != null
                && GroupWebTest.findText(empty, "还没有已学会的单词，先从英语书籍里面标记吧~").isShown());
        assertEquals(View.GONE, learned.getView().findViewById(R.id.rv_vocabulary).getVisibility());
    }

    @Test
    public void theChosenTabIsKeptWhenTheScreenIsRecreated() {
        // The test builds its own HostActivity through a controller so that the activity can be
        // recreated.
        ActivityController<HostActivity> activity = Robolectric.buildActivity(HostActivity.class).setup();
        host = activity.get();
        VocabularyTabFragment tabs = open("plugin://pluginwebdiff_k12group/VocabularyTabFragment");
        PagerSlidingTabStrip strip = GroupWebTest.find(tabs.getView(), PagerSlidingTabStrip.class);
        ((View) GroupWebTest.findText(strip, "已学会").getParent()).performClick();
        idle();
        // recreate returns a new activity, so host and the tab fragment are looked up again before
        // the pager is checked.
        host = activity.recreate().get();
        idle();
        tabs = (VocabularyTabFragment) host.getCoverFragmentManager().getTopFragment();
        assertEquals(1, GroupWebTest.find(tabs.getView(), ViewPager.class).getCurrentItem());
    }

    @Test
    public void removingALearnedWordAsksTheOpenerToRefresh() {
        VocabularyDBAdapter.getInstance().insertMaskedWord(word("tiger", "老虎"));
        VocabularyTabFragment tabs = open("plugin://pluginwebdiff_k12group/VocabularyTabFragment");
        VocabularyFragment learned = page(tabs, 1);
        RecyclerView list = GroupWebTest.find(learned.getView(), RecyclerView.class);
        waitUntil(() -> ShareTest.row(list, "tiger") != null);
        // The learned tab shows a count line, here for one word.
        assertTrue(GroupWebTest.findText(list, "共学会 1 个单词") != null);

        ShareTest.row(list, "tiger").findViewById(R.id.tv_item_vocabulary_delete).performClick();
        PluginRely.lastDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(VocabularyDBAdapter.getInstance().queryAllMaskedVocabulary(null).isEmpty());
        // After removal the host's intent carries refresh=true for the screen that opened the word
        // book, and the empty view shows.
        assertTrue(host.getIntent().getBooleanExtra("refresh", false));
        assertEquals(View.VISIBLE, learned.getView().findViewById(R.id.ev_vocabulary).getVisibility());
    }
}
