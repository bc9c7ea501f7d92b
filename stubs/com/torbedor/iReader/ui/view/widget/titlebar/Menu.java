/* Stand-in for the host app's title-bar Menu: supplies one view for a TitleBar. Three ways to supply it
 * are accepted: override getMenuView() (and keep the view in mView), override onCreateMenuView(Context),
 * or override getMenuView(Context). onClick(View) hears clicks on a view that has no listener of its own. */
package com.torbedor.iReader.ui.view.widget.titlebar;

import android.content.Context;
import android.view.View;

import com.torbedor.iReader.plugin.PluginRely;

import java.lang.ref.WeakReference;

public class Menu<T extends View> implements View.OnClickListener {
    protected T mView;
    protected WeakReference<Context> mContextRef;

    public Menu() {
        Context c = PluginRely.getCurrActivity();
        if (c != null) {
            mContextRef = new WeakReference<Context>(c);
        }
    }

    public Menu(Context context) {
        if (context != null) {
            mContextRef = new WeakReference<Context>(context);
        }
    }

    void setContext(Context context) {
        if (context != null && (mContextRef == null || mContextRef.get() == null)) {
            mContextRef = new WeakReference<Context>(context);
        }
    }

    /** The menu's view, made once (onCreateMenuView, else getMenuView(Context)) and kept in mView. */
    public T getMenuView() {
        if (mView == null) {
            Context c = mContextRef == null ? null : mContextRef.get();
            if (c == null) {
                return null;
            }
            mView = onCreateMenuView(c);
            if (mView == null) {
                mView = getMenuView(c);
            }
        }
        return mView;
    }

    public T getMenuView(Context context) {
        return null;
    }

    protected T onCreateMenuView(Context context) {
        return null;
    }

    /** Right margin in px given to the view when added; 0 keeps the view's own layout params. */
    public int getRightMargin() {
        return 0;
    }

    @Override
    public void onClick(View v) {
    }
}
