/* Stand-in for the host app's BaseFragment: a support Fragment with a presenter, a main-thread
 * handler, and finish/setResult that hand a result back to the fragment that opened it (through the
 * CoverFragmentManager). Lifecycle calls are forwarded to the presenter. */
package com.torbedor.iReader.ui.fragment.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;

import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.presenter.FragmentPresenter;

import java.util.Map;
import java.util.WeakHashMap;

public class BaseFragment<P extends FragmentPresenter> extends Fragment {

    /** Root view -> fragment, for finding the fragment that holds a view (pager pages). */
    private static final Map<View, BaseFragment> VIEW_OWNERS = new WeakHashMap<View, BaseFragment>();

    /** Public (not just protected): plug-in helper classes in the fragments' package read fragment.mPresenter. */
    public P mPresenter;
    protected Activity mContext;

    private CoverFragmentManager mCoverFragmentManager;
    private Handler mHandler;
    int mResultCode = Activity.RESULT_CANCELED;
    Intent mResultData;
    boolean mFinishing;

    public void setPresenter(P presenter) {
        mPresenter = presenter;
    }

    public P getPresenter() {
        return mPresenter;
    }

    /** The host shows its pages without drawing under the status bar. */
    public boolean getIsImmersive() {
        return false;
    }

    /** Main-thread handler: a message goes to handleMessage, and if that returns false to the presenter's. */
    public Handler getHandler() {
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    if (!BaseFragment.this.handleMessage(msg) && mPresenter != null) {
                        mPresenter.handleMessage(msg);
                    }
                    return true;
                }
            });
        }
        return mHandler;
    }

    public boolean handleMessage(Message msg) {
        return false;
    }

    // ---------------------------------------------------------------- result / finish

    public void setResult(int resultCode) {
        setResult(resultCode, null);
    }

    public void setResult(int resultCode, Intent data) {
        mResultCode = resultCode;
        mResultData = data;
    }

    /** Result of a fragment opened with a request code by this one (or by a page opened from here). */
    protected void onFragmentResult(int requestCode, int resultCode, Intent data) {
    }

    void deliverFragmentResult(int requestCode, int resultCode, Intent data) {
        onFragmentResult(requestCode, resultCode, data);
    }

    /** Closes this page: pops it from the cover stack (a pager page closes its parent; otherwise the activity finishes). */
    public void finish() {
        close();
    }

    /** Closes this page like finish() but without going through an overridden finish(). */
    public void finishWithoutAnimation() {
        close();
    }

    private void close() {
        if (mFinishing) {
            return;
        }
        CoverFragmentManager m = getCoverFragmentManager();
        if (m != null && m.contains(this)) {
            m.finishFragment(this);
            return;
        }
        Fragment parent = getParentFragment();
        if (parent instanceof BaseFragment) {
            ((BaseFragment) parent).finish();
            return;
        }
        Activity a = getActivity();
        if (a != null) {
            mFinishing = true;
            a.finish();
        }
    }

    public boolean isFinishing() {
        return mFinishing;
    }

    public boolean isAnimating() {
        return false;
    }

    /** Back key: true when handled here; otherwise the host closes the page. */
    public boolean onBackPress() {
        return false;
    }

    /** Hides the host progress dialog (PluginRely.showProgressDialog). */
    public void hideProgressDialog() {
        PluginRely.hideProgressDialog();
    }

    public boolean canRecyle() {
        return true;
    }

    public void onSmoothScrollToTop() {
    }

    public CoverFragmentManager getCoverFragmentManager() {
        CoverFragmentManager m = mCoverFragmentManager;
        if (m == null) {
            Activity a = getActivity() != null ? getActivity() : mContext;
            if (a instanceof ActivityBase) {
                m = ((ActivityBase) a).getCoverFragmentManager();
            }
        }
        if (m != null) {
            m.setRequester(this);
        }
        return m;
    }

    public void setCoverFragmentManager(CoverFragmentManager manager) {
        mCoverFragmentManager = manager;
    }

    /** Opens a new instance of cls (arguments = the intent's extras) above this page. */
    public void startFragmentForResult(Class<? extends BaseFragment> cls, Intent intent, int requestCode) {
        BaseFragment f;
        try {
            f = cls.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new RuntimeException("cannot create " + cls, e);
        }
        Bundle args = intent != null && intent.getExtras() != null ? intent.getExtras() : new Bundle();
        f.setArguments(args);
        CoverFragmentManager m = getCoverFragmentManager();
        if (m != null) {
            m.startFragmentForResult(f, requestCode, this);
        }
    }

    /** The BaseFragment whose root view is view or one of its ancestors, if any. */
    public static BaseFragment findOwner(View view) {
        while (view != null) {
            BaseFragment f;
            synchronized (VIEW_OWNERS) {
                f = VIEW_OWNERS.get(view);
            }
            if (f != null) {
                return f;
            }
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return null;
    }

    // ---------------------------------------------------------------- lifecycle (public, forwarded)

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mPresenter != null) {
            mPresenter.onCreate(savedInstanceState);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (view != null) {
            synchronized (VIEW_OWNERS) {
                VIEW_OWNERS.put(view, this);
            }
        }
        if (mPresenter != null) {
            mPresenter.onViewCreated(view, savedInstanceState);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (mPresenter != null) {
            mPresenter.onActivityCreated(savedInstanceState);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mPresenter != null) {
            mPresenter.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mPresenter != null) {
            mPresenter.onPause();
        }
    }

    @Override
    public void onDestroyView() {
        if (mPresenter != null) {
            mPresenter.onDestroyView();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mPresenter != null) {
            mPresenter.onSaveInstanceState(outState);
        }
    }
}
