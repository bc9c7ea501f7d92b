/* Stand-in for the host app's FragmentPresenter: the presenter half of a BaseFragment; BaseFragment
 * forwards its lifecycle calls and handler messages here. */
package com.torbedor.iReader.ui.presenter;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;

public class FragmentPresenter<V> {
    private V view;
    private boolean destroyed;

    public FragmentPresenter(V view) {
        this.view = view;
    }

    public V getView() {
        return view;
    }

    /** True while the view exists, is not destroyed and (for a fragment) has an activity. */
    public boolean isViewAttached() {
        if (view == null || destroyed) {
            return false;
        }
        if (view instanceof Fragment) {
            return ((Fragment) view).getActivity() != null;
        }
        return true;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public void onActivityCreated(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
        destroyed = true;
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public boolean handleMessage(Message msg) {
        return false;
    }
}
