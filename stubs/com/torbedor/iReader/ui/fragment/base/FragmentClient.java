/* Stand-in for the host app's FragmentClient: one pager page, its fragment and its saved state. */
package com.torbedor.iReader.ui.fragment.base;

import android.os.Bundle;

public class FragmentClient {
    private BaseFragment fragment;
    private Bundle saveState;

    public FragmentClient() {
    }

    public FragmentClient(BaseFragment fragment) {
        this.fragment = fragment;
    }

    public BaseFragment getFragment() {
        return fragment;
    }

    public void setfragment(BaseFragment fragment) {
        this.fragment = fragment;
    }

    public Bundle getSaveState() {
        return saveState;
    }

    public void setSaveState(Bundle saveState) {
        this.saveState = saveState;
    }

    /** Keeps the fragment's current state (onSaveInstanceState) as this page's saved state. */
    public void setInitialSavedState(BaseFragment fragment) {
        if (fragment == null) {
            return;
        }
        Bundle b = new Bundle();
        fragment.onSaveInstanceState(b);
        saveState = b;
    }
}
