/* Stand-in for the host app's page activity: a full-screen container in which the CoverFragmentManager
 * stacks the plug-in's fragments. Started with EXTRA_URL (plugin://pluginwebdiff_k12group/<Fragment>?a=b)
 * and optional EXTRA_ARGS it opens that page; the back key goes to the top page. */
package com.torbedor.iReader.app.ui;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.fragment.base.CoverFragmentManager;

public class HostActivity extends ActivityBase {
    public static final String EXTRA_URL = "host.page.url";
    public static final String EXTRA_ARGS = "host.page.args";
    /** Id of the full-screen container holding the pages. */
    public static final int CONTAINER_ID = 0x00ff1001;

    /** The current host activity if it is a HostActivity. */
    public static HostActivity getCurrentHost() {
        ActivityBase a = getCurrent();
        return a instanceof HostActivity ? (HostActivity) a : null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(CONTAINER_ID);
        setContentView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mCoverFragmentManager = new CoverFragmentManager(this, CONTAINER_ID);
        if (savedInstanceState != null) {
            mCoverFragmentManager.restoreFrom(getSupportFragmentManager());
            return;
        }
        String url = getIntent() == null ? null : getIntent().getStringExtra(EXTRA_URL);
        if (url != null) {
            Bundle args = getIntent().getBundleExtra(EXTRA_ARGS);
            BaseFragment f = PluginRely.createPluginFragment(url, args);
            if (f != null) {
                mCoverFragmentManager.startFragmentForResult(f, -1, null);
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (!mCoverFragmentManager.onBackPressed()) {
            finish();
        }
    }
}
