/* Stand-in for the host app's ActivityBase: a support FragmentActivity that owns a CoverFragmentManager
 * and tracks which host activity is current (most recently resumed, not destroyed). */
package com.torbedor.iReader.app.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.fragment.base.CoverFragmentManager;

import java.util.ArrayList;
import java.util.List;

public class ActivityBase extends FragmentActivity {
    private static final List<ActivityBase> LIVE = new ArrayList<ActivityBase>();
    private static ActivityBase sCurrent;

    protected CoverFragmentManager mCoverFragmentManager;

    /** The host activity most recently resumed and not yet destroyed (null if none). */
    public static synchronized ActivityBase getCurrent() {
        return sCurrent;
    }

    /** Finishes every live host activity except the oldest. */
    public static void finishAllButOldest() {
        List<ActivityBase> copy;
        synchronized (ActivityBase.class) {
            copy = new ArrayList<ActivityBase>(LIVE);
        }
        for (int i = 1; i < copy.size(); i++) {
            copy.get(i).finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PluginRely.setAppContext(getApplication());
        synchronized (ActivityBase.class) {
            LIVE.add(this);
            if (sCurrent == null) {
                sCurrent = this;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        synchronized (ActivityBase.class) {
            sCurrent = this;
        }
    }

    @Override
    protected void onDestroy() {
        synchronized (ActivityBase.class) {
            LIVE.remove(this);
            if (sCurrent == this) {
                sCurrent = LIVE.isEmpty() ? null : LIVE.get(LIVE.size() - 1);
            }
        }
        super.onDestroy();
    }

    public CoverFragmentManager getCoverFragmentManager() {
        return mCoverFragmentManager;
    }

    public void finishWithoutAnimation() {
        finish();
        overridePendingTransition(0, 0);
    }
}
