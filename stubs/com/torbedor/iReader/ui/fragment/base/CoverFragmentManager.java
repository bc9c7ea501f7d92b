/* Stand-in for the host app's CoverFragmentManager: the stack of full-screen pages ("covers") of one
 * host activity, kept in a container through the support FragmentManager. The top page is shown and
 * the ones below are hidden; closing a page shows the one below, hands the closed page's result to
 * the fragment that opened it (onFragmentResult with the request code), and finishes the activity
 * when the stack is empty. */
package com.torbedor.iReader.ui.fragment.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CoverFragmentManager {

    private static final class Entry {
        final BaseFragment fragment;
        final int requestCode;
        final BaseFragment opener;

        Entry(BaseFragment fragment, int requestCode, BaseFragment opener) {
            this.fragment = fragment;
            this.requestCode = requestCode;
            this.opener = opener;
        }
    }

    private final FragmentActivity activity;
    private final int containerId;
    private final List<Entry> stack = new ArrayList<Entry>();
    private WeakReference<BaseFragment> requester;
    private int serial;

    public CoverFragmentManager(FragmentActivity activity, int containerId) {
        this.activity = activity;
        this.containerId = containerId;
    }

    /** Remembers the fragment that last asked for this manager: the opener for startFragmentForResult(f, code). */
    void setRequester(BaseFragment fragment) {
        requester = new WeakReference<BaseFragment>(fragment);
    }

    private BaseFragment takeRequester() {
        BaseFragment r = requester == null ? null : requester.get();
        requester = null;
        if (r != null && !r.isFinishing() && r.getActivity() == activity) {
            return r;
        }
        return getTopFragment();
    }

    /** Opens f above the current top page; its result goes to the fragment that asked for this manager. */
    public void startFragmentForResult(BaseFragment fragment, int requestCode) {
        startFragmentForResult(fragment, requestCode, takeRequester());
    }

    public void startFragment(BaseFragment fragment) {
        startFragmentForResult(fragment, -1, takeRequester());
    }

    /** Opens f above the current top page; when f closes, opener.onFragmentResult(requestCode, ...) (requestCode >= 0). */
    public void startFragmentForResult(BaseFragment fragment, int requestCode, BaseFragment opener) {
        if (fragment == null) {
            return;
        }
        fragment.setCoverFragmentManager(this);
        BaseFragment below = getTopFragment();
        stack.add(new Entry(fragment, requestCode, opener));
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        ft.add(containerId, fragment, "cover#" + (serial++));
        if (below != null && below.isAdded()) {
            ft.hide(below);
        }
        commit(ft);
    }

    public BaseFragment getTopFragment() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).fragment;
    }

    public int getFragmentCount() {
        return stack.size();
    }

    public boolean contains(BaseFragment fragment) {
        return indexOf(fragment) >= 0;
    }

    /** All pages in the stack, bottom first. */
    public List<BaseFragment> getFragments() {
        List<BaseFragment> list = new ArrayList<BaseFragment>();
        for (Entry e : stack) {
            list.add(e.fragment);
        }
        return list;
    }

    private int indexOf(BaseFragment fragment) {
        for (int i = 0; i < stack.size(); i++) {
            if (stack.get(i).fragment == fragment) {
                return i;
            }
        }
        return -1;
    }

    /** Closes every page above the bottom one. */
    public void clearTop() {
        while (stack.size() > 1) {
            finishFragment(getTopFragment());
        }
    }

    /** The page leaves once its exit animation has run, so a result set right after this call still reaches the opener. */
    public void finishFragmentWithAnimation(final BaseFragment fragment) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                finishFragment(fragment);
            }
        });
    }

    public void finishFragmentWithoutAnimation(BaseFragment fragment) {
        finishFragment(fragment);
    }

    /** Removes the page, shows the one below, delivers the result to its opener; finishes the activity when none is left. */
    public void finishFragment(BaseFragment fragment) {
        int idx = indexOf(fragment);
        if (idx < 0) {
            return;
        }
        Entry e = stack.remove(idx);
        fragment.mFinishing = true;
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        if (fragment.isAdded()) {
            ft.remove(fragment);
        }
        BaseFragment top = getTopFragment();
        if (idx == stack.size() && top != null && top.isAdded()) {
            ft.show(top);
        }
        commit(ft);
        if (e.requestCode >= 0 && e.opener != null && !e.opener.isFinishing()) {
            e.opener.deliverFragmentResult(e.requestCode, fragment.mResultCode, fragment.mResultData);
        }
        if (stack.isEmpty() && !activity.isFinishing()) {
            activity.finish();
        }
    }

    /** Back key: the top page may handle it (onBackPress); otherwise it is closed. False when the stack is empty. */
    public boolean onBackPressed() {
        BaseFragment top = getTopFragment();
        if (top == null) {
            return false;
        }
        if (!top.onBackPress()) {
            top.finish();
        }
        return true;
    }

    /** After the activity is recreated: takes the restored cover fragments back into the stack (no openers). */
    public void restoreFrom(FragmentManager fm) {
        stack.clear();
        List<Fragment> fragments = fm.getFragments();
        for (Fragment f : fragments) {
            if (f instanceof BaseFragment && f.getTag() != null && f.getTag().startsWith("cover#")) {
                ((BaseFragment) f).setCoverFragmentManager(this);
                stack.add(new Entry((BaseFragment) f, -1, null));
                serial++;
            }
        }
    }

    private void commit(FragmentTransaction ft) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        try {
            ft.commitNowAllowingStateLoss();
        } catch (IllegalStateException busy) {
            ft.commitAllowingStateLoss();
        }
    }
}
