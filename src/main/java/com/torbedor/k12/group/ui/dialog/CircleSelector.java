/*
 * Lets the user pick a circle and caches the circle list it fetches to do so. selectCircle shows
 * the picker at once from cached data; otherwise it shows a progress dialog and fetches. During a
 * fetch, SelectorFetchCallback first stores the response on this object's package-private fields,
 * and DialogFetchCallback then opens the picker from them. Once the picker is open,
 * CircleItemSelectListener writes the picked id back here, and DialogDismissListener clears the
 * dialog reference on close. The class also holds unrelated static file helpers: reading a file's
 * first bytes as hex, checking that a file exists, and creating directories.
 */
package com.torbedor.k12.group.ui.dialog;

import android.app.Activity;
import android.text.TextUtils;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.presenter.FragmentPresenter;
import com.torbedor.k12.group.R;
import com.torbedor.k12.group.listener.CircleSelectListener;
import com.torbedor.k12.group.listener.FetchCallback;
import com.torbedor.k12.group.model.CircleBean;
import com.torbedor.k12.group.model.CircleListBody;
import com.torbedor.k12.group.request.CircleApi;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

/**
 * @name: CircleSelector
 * @description：部落选择器，自带获取部落列表
 */

public class CircleSelector {

	/**
	 * Passed to each new dialog to mark the current choice, and overwritten by
	 * CircleItemSelectListener on every pick.
	 */
	String selectedCircleId;
	/**
	 * Non-null while a picker exists; it is cleared on dismiss and by resetNoteType.
	 */
	CircleSelectDialog dialog;
	private Activity activity;
	FragmentPresenter presenter;

	/**
	 * Filled by SelectorFetchCallback from circleList and myWorld of the response, and set to null
	 * by resetNoteType, which forces a refetch.
	 */
	List<CircleBean> circleList;
	/**
	 * Sent with the list request, and decides whether the home circle alone counts as data in
	 * isNoData.
	 */
	boolean includeHome;
	CircleBean homeCircle;
	private int noteType;
	CircleSelectListener selectListener;
	/**
	 * True from fetchCircleList until either SelectorFetchCallback outcome runs.
	 */
	boolean fetching = false;

	public CircleSelector(Activity activity, String selectedCircleId, FragmentPresenter presenter) {
		this(activity, selectedCircleId, presenter, false, 0);
	}

	public CircleSelector(Activity activity, String selectedCircleId, FragmentPresenter presenter, boolean includeHome, int noteType) {
		this.activity = activity;
		this.selectedCircleId = selectedCircleId;
		this.presenter = presenter;
		this.includeHome = includeHome;
		this.noteType = noteType;
	}

	public final void setOnSelectListener(CircleSelectListener listener) {
		this.selectListener = listener;
	}

	public final void setSelectCircleId(String circleId) {
		this.selectedCircleId = circleId;
	}

	public final void selectCircle() {

		// When a fetch is already running, only the progress dialog is shown; the picker opens
		// only if that pending fetch's callback opens it.
		if (isNoData()) {
			if (fetching) {
				PluginRely.showProgressDialog(activity, "正在加载部落列表...");
			} else {
				// -1 表示当前无网络
				if (PluginRely.getNetTypeImmediately() == -1) {
					PluginRely.showToast(activity.getString(R.string.please_check_net));
					return;
				}
				PluginRely.showProgressDialog("正在加载部落列表...");
				// A successful fetch reaches DialogFetchCallback after SelectorFetchCallback has
				// stored the lists.
				fetchCircleList(new DialogFetchCallback(this));
			}
		} else {
			showSelectCircleDialog(circleList, homeCircle, includeHome, false);
		}
	}

	/**
	 * 改变所要筛选圈子的类型
	 */
	public final void resetNoteType(int noteType) {
		// With the same type nothing changes and the cached list is kept.
		if (this.noteType!= noteType){
			this.noteType = noteType;
			if (null != dialog && dialog.isShowing()){
				dialog.dismiss();
				dialog = null;
			}
			// Dropping the cache makes isNoData true, so the next selectCircle fetches for the new
			// type.
			circleList = null;
			homeCircle = null;
		}
	}

	public final void fetchCircleList(FetchCallback<CircleListBody> callback) {
		// 获取部落列表
		fetching = true;
		// The wrapper updates this selector's state before the caller's callback runs.
		CircleApi.getTribeList(includeHome, noteType, new SelectorFetchCallback(this, callback), 1, 50);
	}

	/**
	 * 显示部落选择弹框
	 */
	public final void showSelectCircleDialog(List<CircleBean> circleList,
											 CircleBean homeCircle, boolean includeHome, boolean fromCache) {
		// This guard stops a second picker from opening while one is showing, and skips the call
		// entirely once the presenter's view is detached.
		if (!presenter.isViewAttached()||(dialog!=null&&dialog.isShowing())) {
			return;
		}
		if (isNoData()) {
			// An empty list from the cache returns without the no-circle notice.
			if(!fromCache){
				// The notice text depends on whether the home circle was requested.
				PluginRely.showDialog(null,
						includeHome ? activity.getString(R.string.tip_publish_no_zone)
								: activity.getString(R.string.tip_publish_no_group),
						R.array.alert_btn_i_konw, (com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener) null, null);
			}
			return;
		}

		// A fresh dialog is built on every call, and its listeners write back into this selector.
		dialog = new CircleSelectDialog(activity);
		dialog.setData(circleList, homeCircle, selectedCircleId,includeHome);
		dialog.setOnSelectListener(new CircleItemSelectListener(this));
		dialog.setOnDismissListener(new DialogDismissListener(this));
		dialog.show();
	}

	public final List<CircleBean> getCircleList() {
		return circleList;
	}

	private boolean hasCircles() {
		return circleList != null && !circleList.isEmpty();
	}

	private boolean hasHomeCircle() {
		return homeCircle != null && !TextUtils.isEmpty(homeCircle.circleId);
	}

	public final boolean isNoData() {
		if (includeHome) {
			// For example, with includeHome true, an empty list and a home circle whose id is not
			// empty, this returns false, so the picker opens with only the home circle.
			return !hasCircles() &&!hasHomeCircle();
		} else {
			return !hasCircles();
		}
	}

	public final boolean isHomeCircle(String circleId) {
		// False when there is no home circle or the given id is empty.
		return hasHomeCircle() && !TextUtils.isEmpty(circleId) && homeCircle.circleId.equals(circleId);
	}

	public final CircleBean getHomeZoneCircle() {
		return homeCircle;
	}


	public CircleSelector() {
	}

	//获取文件头信息
	public static String getFileHeader(String filePath) {
		// Reads up to the first three bytes and returns them as six uppercase hex digits, or null
		// if opening or reading throws; bytes past the end of a shorter file stay zero and show as
		// "00".
		FileInputStream is = null;
		String value = null;
		try {
			is = new FileInputStream(filePath);
			byte[] b = new byte[3];
			is.read(b, 0, b.length);
			value = bytesToHexString(b);
		} catch (Exception e) {
		} finally {
			if (null != is) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
		return value;
	}



	private static String bytesToHexString(byte[] src) {
		StringBuilder builder = new StringBuilder();
		String hv;
		// Exactly three entries are read whatever the array length. Masking with 0xFF keeps a
		// negative byte from sign-extending, so -1 gives "FF" rather than "FFFFFFFF".
		for (int i = 0; i < 3; i++) {
			hv = Integer.toHexString(src[i] & 0xFF).toUpperCase();
			// A single digit gets a leading zero; 0x0A becomes "0A".
			if (hv.length() < 2) {
				builder.append(0);
			}

			builder.append(hv);
		}
		return builder.toString();

	}

	/**
	 * @return 判断目标文件是否存在（目录返回false）
	 */
	public static boolean isExist(String path) {
		boolean exist = false;
		// An empty path or a directory gives false.
		if (!TextUtils.isEmpty(path)) {
			File file = new File(path);
			if (!file.isDirectory()) {
				exist = file.exists();
			}
		}
		return exist;
	}

	/**
	 * @return File
	 * @description 创建目录 path可以为文件级别或者纯文件夹级别
	 */
	public static File createDirWithFile(String path) {
		File folder = new File(path);
		// 纯文件夹级别的路径需以/结尾，否则取其父目录
		if (!path.endsWith("/")) {
			// For "a/b/c.txt" the folder is "a/b". For a bare "c.txt" there is no parent, so the
			// absolute path's parent is used. A path such as "a/b/" is used as it is.
			folder = folder.getParentFile() != null ? folder.getParentFile() : folder.getAbsoluteFile().getParentFile();
		}

		if(!folder.exists()) {
			folder.mkdirs();
		}

		return folder;
	}
}
