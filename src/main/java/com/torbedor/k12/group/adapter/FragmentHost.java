/*
 * Minimal fragment host callback for a BaseFragmentPagerAdapter: it passes the context and handler
 * to the base class with a window animation value of 0, and returns no host object and no views.
 */
package com.torbedor.k12.group.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import androidx.fragment.app.FragmentHostCallback;

final class FragmentHost extends FragmentHostCallback<Object> {

    private BaseFragmentPagerAdapter adapter;

    FragmentHost(BaseFragmentPagerAdapter adapter, Context context, Handler handler) {
        super(context, handler, 0);
        this.adapter = adapter;
    }


    @Override
    public Object onGetHost() {
        return null;
    }

    public View findViewById(int id) {
        return null;
    }
}
