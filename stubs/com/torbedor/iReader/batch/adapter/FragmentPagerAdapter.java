/* Stand-in for the host app's FragmentPagerAdapter: a support PagerAdapter whose pages are BaseFragments
 * driven by hand (no FragmentManager): each page gets a fragment host and the enclosing page as parent
 * by reflection, then onAttach..onActivityCreated; destroyItem keeps its state in a FragmentClient. */
package com.torbedor.iReader.batch.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentHostCallback;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.fragment.base.CoverFragmentManager;
import com.torbedor.iReader.ui.fragment.base.FragmentClient;

import java.lang.reflect.Field;

public abstract class FragmentPagerAdapter extends PagerAdapter {

    protected SparseArray<FragmentClient> mFragmentClient = new SparseArray<FragmentClient>();
    private BaseFragment mPrimary;

    public abstract BaseFragment getItem(int position);

    @Override
    public abstract int getCount();

    private static final class PageHost extends FragmentHostCallback<Object> {
        PageHost(Context context) {
            super(context, new Handler(Looper.getMainLooper()), 0);
        }

        @Override
        public Object onGetHost() {
            return null;
        }
    }

    private static void setField(Object target, String name, Object value) {
        try {
            Field f = Fragment.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(target, value);
        } catch (Exception e) {
            throw new RuntimeException("cannot set Fragment." + name, e);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        FragmentClient client = mFragmentClient.get(position);
        BaseFragment fragment = client == null ? null : client.getFragment();
        Bundle state = client == null ? null : client.getSaveState();
        if (fragment == null) {
            fragment = getItem(position);
            if (client == null) {
                client = new FragmentClient(fragment);
                mFragmentClient.put(position, client);
            } else {
                client.setfragment(fragment);
            }
            Context context = container.getContext();
            BaseFragment parent = BaseFragment.findOwner(container);
            CoverFragmentManager manager = parent != null ? parent.getCoverFragmentManager()
                    : context instanceof ActivityBase ? ((ActivityBase) context).getCoverFragmentManager() : null;
            fragment.setCoverFragmentManager(manager);
            setField(fragment, "mHost", new PageHost(context));
            setField(fragment, "mParentFragment", parent);
            if (context instanceof Activity) {
                fragment.onAttach((Activity) context);
            }
            fragment.onCreate(state);
            View v = fragment.onCreateView(LayoutInflater.from(context), container, state);
            if (v.getParent() instanceof ViewGroup) {
                ((ViewGroup) v.getParent()).removeView(v);
            }
            setField(fragment, "mView", v);
            fragment.onViewCreated(v, state);
            fragment.onActivityCreated(state);
        }
        View v = fragment.getView();
        if (v.getParent() instanceof ViewGroup) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
        container.addView(v);
        fragment.onViewStateRestored(state);
        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        FragmentClient client = mFragmentClient.get(position);
        if (client != null && client.getFragment() != null) {
            BaseFragment fragment = client.getFragment();
            client.setInitialSavedState(fragment);
            if (fragment == mPrimary) {
                fragment.onPause();
                fragment.onStop();
                mPrimary = null;
            }
            fragment.onDestroyView();
            fragment.onDestroy();
            fragment.onDetach();
            client.setfragment(null);
        }
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /** The page becoming primary is started and resumed; the previous one paused and stopped. */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        FragmentClient client = mFragmentClient.get(position);
        BaseFragment fragment = client == null ? null : client.getFragment();
        if (fragment != mPrimary) {
            if (mPrimary != null) {
                mPrimary.onPause();
                mPrimary.onStop();
            }
            if (fragment != null) {
                fragment.onStart();
                fragment.onResume();
            }
            mPrimary = fragment;
        }
    }

    /** Saves every page's state by position under "infoList". */
    public void onSaveInstanceState(Bundle outState) {
        SparseArray<Bundle> infoList = new SparseArray<Bundle>();
        for (int i = 0; i < mFragmentClient.size(); i++) {
            FragmentClient c = mFragmentClient.valueAt(i);
            Bundle b = null;
            if (c != null && c.getFragment() != null) {
                b = new Bundle();
                c.getFragment().onSaveInstanceState(b);
            } else if (c != null) {
                b = c.getSaveState();
            }
            infoList.put(mFragmentClient.keyAt(i), b);
        }
        outState.putSparseParcelableArray("infoList", infoList);
    }

    public void onViewStateRestored(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        SparseArray<Bundle> states = savedInstanceState.getSparseParcelableArray("infoList");
        if (states == null) {
            return;
        }
        for (int i = 0; i < states.size(); i++) {
            FragmentClient c = new FragmentClient();
            c.setSaveState(states.valueAt(i));
            mFragmentClient.put(states.keyAt(i), c);
        }
    }
}
