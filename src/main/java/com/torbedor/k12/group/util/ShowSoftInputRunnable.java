/*
 * Asks the input method manager to show the soft keyboard for the given view with no flags.
 * Wrapping the call in a Runnable lets it be posted and run later.
 */
package com.torbedor.k12.group.util;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class ShowSoftInputRunnable implements Runnable
{
    private InputMethodManager manager;
    private View view;
    
    ShowSoftInputRunnable(InputMethodManager manager, View view)
    {
        this.manager = manager;
        this.view = view;
    }
    
    @Override
    public final void run()
    {
        manager.showSoftInput(view, 0);
    }
}
