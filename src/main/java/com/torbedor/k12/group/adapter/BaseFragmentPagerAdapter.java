/*
 * Hosts BaseFragment pages in a ViewPager without a FragmentManager, calling each fragment's
 * lifecycle methods itself. Each position has a FragmentClient in fragmentClients that holds
 * either a live fragment or, after destroyItem or a restore, only its saved Bundle.
 * instantiateItem builds or reuses the fragment and adds its view, setPrimaryItem moves the
 * started and resumed state to the front page, and destroyItem tears the fragment down but keeps
 * its state. onSaveInstanceState and onViewStateRestored carry these per-position bundles across a
 * restart, and subclasses supply the pages, the context and the cover manager.
 */
package com.torbedor.k12.group.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.fragment.base.CoverFragmentManager;
import com.torbedor.iReader.ui.fragment.base.FragmentClient;
import com.torbedor.k12.group.util.GroupUtil;

public abstract class BaseFragmentPagerAdapter extends PagerAdapter {

  /**
   * The page last made primary; null before any page is shown or when the primary position has no
   * live fragment.
   */
  protected BaseFragment            primaryFragment;

  protected BaseFragment            parentFragment;

  private SparseArray<FragmentClient> fragmentClients = new SparseArray<FragmentClient>();

  public BaseFragment getCurItem(int position) {
    return fragmentClients.get(position) != null
        ? fragmentClients.get(position).getFragment()
        : null;
  }

  /**
   * Acts only when the primary page changes. The lifecycle calls happen only while the container
   * is shown, but primaryFragment is updated either way.
   */
  @Override
  public void setPrimaryItem(ViewGroup container, int position,
      Object object) {
    FragmentClient client = fragmentClients.get(position);
    BaseFragment fragment = client != null ? client.getFragment()
        : null;
    if (fragment != primaryFragment) {
      if (primaryFragment != null && container.isShown()) {

        primaryFragment.onPause();
        primaryFragment.onStop();

      }
      if (fragment != null && container.isShown()) {

        fragment.onStart();
        fragment.onResume();

      }
      primaryFragment = fragment;
      container.clearDisappearingChildren();
    }
  }

  /**
   * Reuses the client's live fragment when there is one; otherwise it creates the page and replays
   * attach, create, createView, viewCreated and activityCreated with the client's saved Bundle,
   * which is null on a first visit.
   */
  public Object instantiateItem(ViewGroup container, int position) {
    BaseFragment fragment = null;
    FragmentClient client = fragmentClients.get(position);
    Bundle saveState = null;
    if (client != null) {
      fragment = client.getFragment();
      saveState = client.getSaveState();
    }
    if (fragment == null) {
      fragment = createFragment(position);
      // This new client replaces any restored one, so that client's Bundle survives only in the
      // local saveState.
      fragmentClients.put(position, new FragmentClient(fragment));
      fragment.setCoverFragmentManager(getCoverManager());
      // The fragment is driven by hand here, so its host, parent and view are set by reflection.
      GroupUtil.setField(fragment, "mHost", new HostCallback(this, getContext(), new Handler(), 0));
      GroupUtil.setField(fragment, "mParentFragment", parentFragment);
      fragment.onAttach((Activity)getContext());
      fragment.onCreate(saveState);

      View v = fragment.onCreateView(LayoutInflater.from(getContext()), container, null);
      v.setBackgroundDrawable(null);
      if (v.getParent() != null) {
        ((ViewGroup)v.getParent()).removeView(v);
      }
      GroupUtil.setField(fragment, "mView", v);
      fragment.onViewCreated(v, saveState);
      fragment.onActivityCreated(saveState);
    }

    // The view is detached first because a view that still has a parent cannot be added to another
    // ViewGroup.
    if (fragment.getView().getParent() != null) {
      ((ViewGroup)fragment.getView().getParent()).removeView(fragment.getView());
    }
    container.addView(fragment.getView());
    fragment.onViewStateRestored(saveState);

    return fragment != null ? fragment.getView() : null;
  }

  /**
   * setInitialSavedState captures the state before the teardown calls, and the client stays with
   * its fragment set to null, so the next instantiateItem for this position rebuilds from that
   * state.
   */
  public void destroyItem(ViewGroup container, int position, Object object) {
    BaseFragment fragment;

    FragmentClient client = fragmentClients.get(position);
    if (client != null && client.getFragment() != null ) {
      fragment = client.getFragment();
      client.setInitialSavedState(fragment);
      fragment.onDetach();
      fragment.onPause();
      fragment.onStop();
      fragment.onDestroyView();
      fragment.onDestroy();
      client.setfragment(null);
    }

    container.clearChildFocus((View) object);
    container.removeView((View) object);
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    return view == object;
  }

  /**
   * Live fragments write fresh state; clients without a fragment pass on their stored Bundle,
   * which may be null.
   */
  public void onSaveInstanceState(Bundle outState) {
    SparseArray<Bundle> infoList = new SparseArray<Bundle>();

    for (int i = 0; i < fragmentClients.size(); i++) {
      Bundle bundle = null;
      if (fragmentClients.valueAt(i) != null && fragmentClients.valueAt(i).getFragment() != null) {
        bundle = new Bundle();
        fragmentClients.valueAt(i).getFragment().onSaveInstanceState(bundle);
      } else if (fragmentClients.valueAt(i) != null) {
        bundle = fragmentClients.valueAt(i).getSaveState();
      }
      infoList.put(fragmentClients.keyAt(i), bundle);
    }
    outState.putSparseParcelableArray("infoList", infoList);
  }

  /**
   * Each restored Bundle becomes a client with no fragment and replaces any client at that
   * position; instantiateItem creates the fragment later.
   */
  public void onViewStateRestored(Bundle savedInstanceState) {
    if (savedInstanceState != null) {
      SparseArray<Bundle> backStates = savedInstanceState
          .getSparseParcelableArray("infoList");
      if (backStates != null) {
        for (int i = 0; i < backStates.size(); i++) {
          FragmentClient result = new FragmentClient();
          result.setSaveState(backStates.valueAt(i));
          fragmentClients.put(backStates.keyAt(i), result);
        }
      }
    }
  }

  protected abstract CoverFragmentManager getCoverManager();

  protected abstract BaseFragment createFragment(int position);

  protected abstract Context getContext();
}
