/*
 * Turns the result of fetching a CircleApplyAuth into view updates for an ApplyGroupListPresenter.
 * A non-null auth is stored on the presenter, the tabs are rebuilt, tab 1 is reselected when
 * applyType is "2", and the loaded view is shown. A null auth or a failed fetch shows the error
 * view with a toast. Each path first checks isViewAttached, so a result that arrives after the
 * view is detached changes nothing.
 */
package com.torbedor.k12.group.presenter;

import android.text.TextUtils;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.listener.FetchCallback;
import com.torbedor.k12.group.model.CircleApplyAuth;

final class ApplyAuthCallback
    implements FetchCallback<CircleApplyAuth>
{
    private ApplyGroupListPresenter presenter;

    ApplyAuthCallback(ApplyGroupListPresenter listPresenter)
    {
        presenter = listPresenter;
    }

    @Override
    public final void onFetchSuccess(CircleApplyAuth auth, boolean fromCache)
    {
        if (presenter.isViewAttached())
        {
            // A successful fetch can still deliver null, and that case is handled like a failure.
            if (auth != null)
            {
                presenter.applyAuth = auth;
                presenter.getView().updateTabs();
                // updateTabs puts the pager back on tab 0. Both tabs are always built, so applyType
                // "2" selects tab 1 again whatever the apply authority.
                if ("2".equals(presenter.applyType))
                {
                    presenter.getView().onTabClicked(1, null);
                }
                presenter.getView().showLoadSuccessView();
                return;
            } else
            {
                PluginRely.showToast("\u6743\u9650\u4FE1\u606F\u83B7\u53D6\u5931\u8D25\uFF0C\u8BF7\u68C0\u67E5\u7F51\u7EDC");
                presenter.getView().showErrorView();
                return;
            }
        } else
        {
            return;
        }
    }

    @Override
    public final void onFetchFail(int i, String s)
    {
        if (presenter.isViewAttached())
        {
            presenter.getView().showErrorView();
            // The server's message is preferred, and the fixed toast text is used when that
            // message is null or empty.
            if (!TextUtils.isEmpty(s))
            {
                PluginRely.showToast(s);
                return;
            } else
            {
                PluginRely.showToast("\u6743\u9650\u4FE1\u606F\u83B7\u53D6\u5931\u8D25\uFF0C\u8BF7\u68C0\u67E5\u7F51\u7EDC");
                return;
            }
        } else
        {
            return;
        }
    }
}
