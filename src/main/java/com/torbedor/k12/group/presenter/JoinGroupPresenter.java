/*
 * Holds the invite code for the join screen, first taken from the fragment arguments. commitJoin
 * submits the code through CircleApi.joinCircle, and JoinFetchCallback reports the result back to
 * this presenter.
 */
package com.torbedor.k12.group.presenter;

import android.os.Bundle;

import com.torbedor.iReader.ui.presenter.FragmentPresenter;
import com.torbedor.k12.group.fragment.GroupJoinFragment;
import com.torbedor.k12.group.request.CircleApi;

public final class JoinGroupPresenter extends FragmentPresenter<GroupJoinFragment> {
    private String inviteCode;

    public JoinGroupPresenter(GroupJoinFragment fragment) {
        super(fragment);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getView() != null && getView().getArguments() != null) {
            Bundle arguments = getView().getArguments();
            arguments.getBoolean("isFromWeb");
            inviteCode = arguments.getString("inviteCode");
        }
    }


    public final CharSequence getCode() {
        return inviteCode;
    }

    /**
     * The submitted code replaces the stored one before the request, so getCode then returns the
     * last submitted value.
     */
    public final void commitJoin(String code) {
        this.inviteCode = code;
        CircleApi.joinCircle(new JoinFetchCallback(this), inviteCode);
    }


}
