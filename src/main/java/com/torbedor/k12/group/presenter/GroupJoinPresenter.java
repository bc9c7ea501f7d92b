/*
 * Holds the state for joining a circle by invite code. onCreate reads the web flag and a preset
 * code from the fragment arguments, and commitJoin sends a code to the join API, whose result
 * JoinCodeCallback handles.
 */
package com.torbedor.k12.group.presenter;

import android.os.Bundle;

import com.torbedor.iReader.ui.presenter.FragmentPresenter;
import com.torbedor.k12.group.callback.GroupApi;
import com.torbedor.k12.group.fragment.GroupJoinFragment;

public final class GroupJoinPresenter extends FragmentPresenter<GroupJoinFragment> {
    private boolean fromWeb;

    private String inviteCode;

    public GroupJoinPresenter(GroupJoinFragment joinFragment) {
        super(joinFragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getView() != null && getView().getArguments() != null) {
            Bundle bundle = getView().getArguments();
            fromWeb = bundle.getBoolean("isFromWeb");
            inviteCode = bundle.getString("inviteCode");
        }
    }

    public CharSequence getCode() {
        return inviteCode;
    }

    /**
     * Replaces any code taken from the arguments, so getCode afterwards returns the last submitted
     * code.
     */
    public final void commitJoin(String code) {
        inviteCode = code;
        GroupApi.joinCircle(new JoinCodeCallback(this), inviteCode);
    }
}
