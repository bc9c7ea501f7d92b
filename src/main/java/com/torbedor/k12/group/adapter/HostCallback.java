/*
 * A minimal FragmentHostCallback for fragments that BaseFragmentPagerAdapter hosts by hand; it
 * reports no host object, finds no views, and does not keep the adapter passed to it.
 */
package com.torbedor.k12.group.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v4.app.FragmentHostCallback;
import android.view.View;

final class HostCallback extends FragmentHostCallback {

  HostCallback(BaseFragmentPagerAdapter adapter, Context context, Handler handler,
      int windowAnimations) {
    super(context, handler, windowAnimations);
  }

  public View findViewById(int id) {
    return null;
  }

  @Override
  public Object onGetHost() {
    return null;
  }
}
