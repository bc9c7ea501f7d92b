/*
 * Presenter for the screen that reads and changes how a circle can be joined. onCreate takes
 * circleId from the fragment arguments. onViewCreated then loads the current join type through
 * CircleApi behind the loading view. The debounced submit button sends joinTypeValue back behind a
 * progress dialog. Both requests are skipped when circleId is empty, and saving also needs
 * joinType to be non-null.
 */
package com.torbedor.k12.group.presenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.presenter.FragmentPresenter;
import com.torbedor.k12.group.fragment.ApplyGroupSettingFragment;
import com.torbedor.k12.group.model.bean.CircleJoinType;
import com.torbedor.k12.group.request.CircleApi;
import com.torbedor.k12.group.util.GroupUtil;

public final class ApplyGroupSettingPresenter extends FragmentPresenter<ApplyGroupSettingFragment> {

    public boolean settingChanged;

    public CircleJoinType joinType;

    /**
     * Value sent on save; it is also handed to JoinTypeCallback along with the presenter.
     */
    public int joinTypeValue;

    private String circleId;

    public ApplyGroupSettingPresenter(ApplyGroupSettingFragment view) {
        super(view);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getView() != null && getView().getArguments() != null) {
            circleId = getView().getArguments().getString("circleId");
        }
    }

    @Override
    public final void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadApplyGroupSetting();
    }

    public final void setApplyGroupSetting() {
        // Saving is silently skipped until a join type has been set, even if joinTypeValue already
        // holds a number.
        if (!TextUtils.isEmpty(circleId) && joinType != null) {
            PluginRely.showProgressDialog("");
            CircleApi.setCircleJoinType(new JoinTypeCallback(this, joinTypeValue), circleId, joinTypeValue);
        }
    }

    public final void loadApplyGroupSetting() {
        if (!TextUtils.isEmpty(circleId)) {
            getView().showLoadingView();
            CircleApi.loadCircleJoinType(new GroupSettingCallback(this), circleId);
        }
    }

    public final void onSubmitBtnClick() {
        // Repeated taps within GroupUtil's quick-click window are dropped, so only one save
        // request goes out.
        if (!GroupUtil.inQuickClick()) {
            setApplyGroupSetting();
        }
    }
}
