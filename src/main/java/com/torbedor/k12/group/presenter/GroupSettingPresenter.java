/*
 * Presenter for the circle settings fragment. In onCreate it rebuilds a CircleDetailBaseInfo from
 * the fragment arguments. In onViewCreated it either binds that object or, when the invitation
 * code is missing, shows loading and fetches the detail, and GroupDetailCallback overwrites
 * circleInfo with the result. The navigation methods copy circleInfo into bundles and open other
 * pages through PluginRely. Dissolve and exit open a dialog whose listener calls CircleApi with a
 * shared callback. While the view exists, the presenter observes Watcher id 146 to refresh name,
 * tag, remark or member count.
 */
package com.torbedor.k12.group.presenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.extension.pop.item.IWatched;
import com.torbedor.iReader.ui.extension.pop.item.Watcher;
import com.torbedor.iReader.ui.presenter.FragmentPresenter;
import com.torbedor.k12.group.R;
import com.torbedor.k12.group.fragment.ApplyGroupSettingFragment;
import com.torbedor.k12.group.fragment.GroupCreateFragment;
import com.torbedor.k12.group.fragment.GroupManagerMemberFragment;
import com.torbedor.k12.group.fragment.GroupSettingFragment;
import com.torbedor.k12.group.fragment.InviteMemberFragment;
import com.torbedor.k12.group.listener.FetchCallback;
import com.torbedor.k12.group.model.CircleDetailBaseInfo;
import com.torbedor.k12.group.request.CircleApi;
import com.torbedor.k12.group.util.ApiUrls;
import com.torbedor.k12.group.util.GroupUtil;

public final class GroupSettingPresenter extends FragmentPresenter<GroupSettingFragment> implements IWatched {
	/**
	 * Read from the isFromWeb argument. The dissolve and quit callbacks use it to choose between
	 * going back to the web group list and finishing with RESULT_OK.
	 */
	public boolean fromWeb;
	/**
	 * Package-private so the callbacks and dialog listeners here can read and replace it. It stays
	 * null when the fragment has no arguments, and then every id-guarded method does nothing.
	 */
	CircleDetailBaseInfo circleInfo;
	/**
	 * Each callback is created once per presenter and reused for every request of its kind.
	 * dissolveCallback and quitCallback are package-private so the dialog listeners can hand them
	 * to CircleApi.
	 */
	private FetchCallback detailCallback = new GroupDetailCallback(this);
	FetchCallback dissolveCallback = new DissolveCircleCallback(this);
	FetchCallback quitCallback = new QuitCircleCallback(this);

	public GroupSettingPresenter(GroupSettingFragment view) {
		super(view);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Absent keys fall back to Bundle defaults: null strings and zero numbers, except that
		// remark and inviteCode default to empty strings.
		if (getView() != null && getView().getArguments() != null) {
			fromWeb = getView().getArguments().getBoolean("isFromWeb");
			circleInfo = new CircleDetailBaseInfo();
			circleInfo.circleId = getView().getArguments().getString("circleId");
			circleInfo.circleName = getView().getArguments().getString("circleName");
			circleInfo.ownerName = getView().getArguments().getString("ownerName");
			circleInfo.owner = getView().getArguments().getString("owner");
			circleInfo.memberCount = getView().getArguments().getInt("memberCount");
			circleInfo.memberMaxCount = getView().getArguments().getInt("memberMaxCount");
			circleInfo.state = getView().getArguments().getInt("state");
			circleInfo.tag = getView().getArguments().getInt("tag");
			circleInfo.tagName = getView().getArguments().getString("tagName");
			circleInfo.remark = getView().getArguments().getString("remark", "");
			circleInfo.invitationCode = getView().getArguments().getString("inviteCode", "");
			circleInfo.createTime = getView().getArguments().getLong("createTime");
		}
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Registered here and unregistered in onDestroyView, so notifyWatcher only gets events
		// while a view exists.
		Watcher.getInstance().registerDataSetObserver(this);

		// An empty invitation code marks the arguments as partial, so the full detail is fetched.
		// The loading view stays until GroupDetailCallback binds the data or shows the error page.
		// A null circleInfo takes the else branch and binds null.
		if (circleInfo != null && TextUtils.isEmpty(circleInfo.invitationCode)) {
			getView().showLoadingView();
			loadCircleDetail();
		} else {
			getView().bindRole();
			getView().bindData(circleInfo);
		}
	}

	public final void toWebGroupList() {
		// Opens the web family list with request code 0. The dissolve and quit callbacks call this
		// before closing the current screen.
		PluginRely.startActivityOrFragmentForResult(getView().getActivity(), PluginRely.appendURLParam(ApiUrls.FAMILY_URL), null, 0, true);
	}

	public final boolean isClassTag() {
		return circleInfo != null && circleInfo.tag == 1;
	}

	public final void loadCircleDetail() {
		if (circleInfo != null && !TextUtils.isEmpty(circleInfo.circleId)) {
			// Results go to detailCallback, which replaces circleInfo on success. Nothing is sent
			// without a circle id.
			CircleApi.getCircleDetail(detailCallback, circleInfo.circleId, false, true);
		}
	}

	public final void toEditInfoPage() {
		if (circleInfo != null && !TextUtils.isEmpty(circleInfo.circleId)) {
			// The target is addressed as the plugin URL plus the fragment's simple class name.
			// Only the editable fields are passed, and the page opens with request code 9005.
			String pageClassName = GroupUtil.makePluginUrl("pluginwebdiff_k12group") + "/" + GroupCreateFragment.class.getSimpleName();
			Bundle bundle = new Bundle();
			bundle.putString("circleId", circleInfo.circleId);
			bundle.putString("circleName", circleInfo.circleName);
			bundle.putInt("tag", circleInfo.tag);
			bundle.putString("tagName", circleInfo.tagName);
			bundle.putString("remark", circleInfo.getRemark());
			PluginRely.startActivityOrFragmentForResult(PluginRely.getCurrActivity(), pageClassName, bundle, 9005, false);
		}
	}

	public final void toWebGroupBannedPage() {
		if (circleInfo != null && !TextUtils.isEmpty(circleInfo.circleId)) {
			PluginRely.startActivityOrFragmentForResult(getView().getActivity(), PluginRely.appendURLParam(ApiUrls.BANNED_URL + circleInfo.circleId), null, 0,
					false);
		}
	}

	public final void toGroupApplySettingPage() {
		if (circleInfo != null && !TextUtils.isEmpty(circleInfo.circleId)) {
			// Records the apply-setting red point state and refreshes its view before the page
			// opens.
			GroupUtil.setGroupDetailApplySettingReadPointShow();
			getView().updateApplyRedPointView();

			// Passes the full set of circle fields, including isManagerMember and the avatar under
			// o_avatar, the same as toManagerMemberPage.
			String pageClassName = GroupUtil.makePluginUrl("pluginwebdiff_k12group") + "/" + ApplyGroupSettingFragment.class.getSimpleName();
			Bundle bundle = new Bundle();
			bundle.putBoolean("isManagerMember", true);
			bundle.putString("circleId", circleInfo.circleId);
			bundle.putString("circleName", circleInfo.circleName);
			bundle.putString("ownerName", circleInfo.ownerName);
			bundle.putString("owner", circleInfo.owner);
			bundle.putInt("memberCount", circleInfo.memberCount);
			bundle.putInt("memberMaxCount", circleInfo.memberMaxCount);
			bundle.putLong("createTime", circleInfo.createTime);
			bundle.putInt("state", circleInfo.state);
			bundle.putInt("tag", circleInfo.tag);
			bundle.putString("tagName", circleInfo.tagName);
			bundle.putString("remark", circleInfo.getRemark());
			bundle.putString("o_avatar", circleInfo.avatar);
			PluginRely.startActivityOrFragmentForResult(PluginRely.getCurrActivity(), pageClassName, bundle, 9007, false);
		}
	}

	public final void toGroupHonorPage() {
		if (circleInfo != null && !TextUtils.isEmpty(circleInfo.circleId)) {
			// The circle id fills the CLASS_RANK_URL format, and the result goes through
			// appendURLParam before the page opens.
			String url = PluginRely.appendURLParam(String.format(ApiUrls.CLASS_RANK_URL, circleInfo.circleId));
			PluginRely.startActivityOrFragmentForResult(PluginRely.getCurrActivity(), url, null, 9007, false);
		}
	}

	public final void toManagerMemberPage() {
		if (circleInfo != null && !TextUtils.isEmpty(circleInfo.circleId)) {
			String pageClassName = GroupUtil.makePluginUrl("pluginwebdiff_k12group") + "/" + GroupManagerMemberFragment.class.getSimpleName();
			Bundle bundle = new Bundle();
			bundle.putBoolean("isManagerMember", true);
			bundle.putString("circleId", circleInfo.circleId);
			bundle.putString("circleName", circleInfo.circleName);
			bundle.putString("ownerName", circleInfo.ownerName);
			bundle.putString("owner", circleInfo.owner);
			bundle.putInt("memberCount", circleInfo.memberCount);
			bundle.putInt("memberMaxCount", circleInfo.memberMaxCount);
			bundle.putLong("createTime", circleInfo.createTime);
			bundle.putInt("state", circleInfo.state);
			bundle.putInt("tag", circleInfo.tag);
			bundle.putString("tagName", circleInfo.tagName);
			bundle.putString("remark", circleInfo.getRemark());
			bundle.putString("o_avatar", circleInfo.avatar);
			// Request code 9007 is shared by the honor, apply-setting and manager pages, so a
			// result handler cannot tell these three apart by code alone.
			PluginRely.startActivityOrFragmentForResult(PluginRely.getCurrActivity(), pageClassName, bundle, 9007, false);
		}
	}

	public final void toInviteMemberPage() {
		if (circleInfo != null && !TextUtils.isEmpty(circleInfo.circleId)) {
			String pageClassName = GroupUtil.makePluginUrl("pluginwebdiff_k12group") + "/" + InviteMemberFragment.class.getSimpleName();
			Bundle bundle = new Bundle();
			bundle.putString("circleId", circleInfo.circleId);
			bundle.putString("circleName", circleInfo.circleName);
			bundle.putString("ownerName", circleInfo.ownerName);
			bundle.putString("owner", circleInfo.owner);
			bundle.putInt("memberCount", circleInfo.memberCount);
			bundle.putInt("memberMaxCount", circleInfo.memberMaxCount);
			bundle.putLong("createTime", circleInfo.createTime);
			bundle.putInt("state", circleInfo.state);
			bundle.putInt("tag", circleInfo.tag);
			bundle.putString("tagName", circleInfo.tagName);
			bundle.putString("remark", circleInfo.getRemark());
			bundle.putString("o_avatar", circleInfo.avatar);
			// Uses the same bundle as the manager page minus isManagerMember, opened with request
			// code 9004.
			PluginRely.startActivityOrFragmentForResult(PluginRely.getCurrActivity(), pageClassName, bundle, 9004, false);
		}
	}

	/**
	 * Only shows the confirmation dialog. DissolveDialogListener sends the request, and
	 * dissolveCallback handles its result.
	 */
	public final void dissolveCircle() {
		PluginRely.showDialog(getView().getString(R.string.txt_dissolve_circle), getView().getString(R.string.tip_dissolve_circle), R
				.array.alert_btn_d, new DissolveDialogListener(this), null);
	}

	/**
	 * Only shows the confirmation dialog. QuitDialogListener sends the quit request, and
	 * quitCallback handles its result.
	 */
	public final void exitCircle() {
		PluginRely.showDialog(getView().getString(R.string.txt_exit_circle), getView().getString(R.string.tip_exit_circle),
				R.array.alert_btn_d, new QuitDialogListener(this), null);
	}

	public final boolean canDissolveCircle() {
		// True only when the current user name equals circleInfo.owner. False when circleInfo is
		// null.
		return circleInfo != null && PluginRely.getUserName().equals(circleInfo.owner);
	}

	@Override
	public final void onDestroyView() {
		// Unregisters before the base teardown, pairing with the registration in onViewCreated.
		Watcher.getInstance().unregisterObserver(this);
		super.onDestroyView();
	}

	/**
	 * Receives every Watcher broadcast but handles only id 146 events for this circle. Any
	 * exception, such as a payload that is not a Bundle, is swallowed.
	 */
	public final void notifyWatcher(int id, Object data) {
		try {
			if (id == 146) {
				Bundle dataBundle = (Bundle) data;
				int changeType = dataBundle.getInt("g_changeType");
				if (isViewAttached() && circleInfo != null && !TextUtils.isEmpty(circleInfo.circleId)) {
					String argCircleId = dataBundle.getString("circleId");
					// Events for other circles are ignored. Change types other than 4 and 5, such
					// as the 2 and 3 sent by the dissolve and quit callbacks, pass through with no
					// effect.
					if (!TextUtils.isEmpty(argCircleId) && argCircleId.equals(circleInfo.circleId)) {
						// Type 4 overwrites name, tag, tag name and remark with the bundle values,
						// so absent keys become null or 0, and then rebinds the view.
						if (changeType == 4) {
							String argRemark = dataBundle.getString("remark");
							String argName = dataBundle.getString("circleName");
							int argTag = dataBundle.getInt("tag");
							String argTagName = dataBundle.getString("tagName");

							if (circleInfo != null) {
								circleInfo.tag = argTag;
								circleInfo.tagName = argTagName;
								circleInfo.circleName = argName;
								circleInfo.remark = argRemark;
								getView().bindData(circleInfo);
							}
						} else if (changeType == 5) {
							int argCount = dataBundle.getInt("memberCount");
							// A count of 0 or less, including an absent key, keeps the current
							// member count.
							if (circleInfo != null && argCount > 0) {
								circleInfo.memberCount = argCount;
								getView().bindData(circleInfo);
							}
						}
					}
				}
			}
		} catch (Exception e) {

		}
	}
}
