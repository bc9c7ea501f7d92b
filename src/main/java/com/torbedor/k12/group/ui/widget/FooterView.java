/*
 * A list footer that shows one of four child views at a time: an error text, a loading bar, a
 * no-more row with a line on each side of its text, or a tip text. Each show method makes the
 * footer visible and builds its child on first use, adding it to the frame. It then hides
 * whichever other children already exist. Strings and the end-view color are read when the
 * matching child is first built. A click on the error text reaches the registered
 * OnErrorViewClickListener through ErrorClickListener.
 */
package com.torbedor.k12.group.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.R;
import com.torbedor.k12.group.util.CommonUtil;

/**
 * FooterView
 * footer显示的view有
 * 1、无更多的view;2、加载中的view；3、加载错误显示的view;4、空展示页刷新加载控件
 * 
 */
public final class FooterView extends FrameLayout{
	private LinearLayout noMoreLayout;
	private TextView errorText,noMoreText,tipText;
	/** 加载更多动画*/
	private BallProgressBar loadingBar;
	/**
	 * Background for the no-more row. It is read only when showNoMoreView first builds that row,
	 * so a color set later does not repaint an existing row.
	 */
	private int endViewBackgroundColor;

	private String errorStr;
	private String noMoreStr;
	private String tipStr;

	/**
	 * Package-private so ErrorClickListener can read it on each click; null means error clicks do
	 * nothing.
	 */
	OnErrorViewClickListener errorClickListener;

	public FooterView(Context context) {
		super(context);
		initView();
	}

	public FooterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public FooterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public FooterView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initView();
	}

	/**
	 * Shared by every constructor: a full-width footer whose height comes from 65 through
	 * CommonUtil.dipToPixel2. It starts hidden, with a transparent end-view color, until a state
	 * is bound.
	 */
	private void initView(){
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtil.dipToPixel2(getContext(), 65)));

		setBackgroundDrawable(null);
		setVisibility(View.GONE);
		endViewBackgroundColor = getResources().getColor(R.color.transparent);

	}
	public final void setEndViewBackgroundColor(int color){
		endViewBackgroundColor = color;
	}

	/**
	 * 绑定footer状态
	 * @param type
	 */
	public final void bindFooterViewState(int type){
		// Type codes: 1 is error, 3 is loading and 2 is no more. Any other value, e.g. 0, hides
		// the footer as loaded. No code here reaches the tip view; only showTipView shows it.
		switch (type) {
		case 1:
			// 加载错误后显示的view
			showErrorView();
			break;
		case 3:
			// 加载更多
			showLoadingView();
			break;
		case 2:
			// 没有更多全部内容加载完毕
			showNoMoreView();
			break;
		default:
			// 加载成功后内容消失
			showLoadSuccessView();
			break;
		}
	}
	
	/**
	 * 设置加载失败时显示内容
	 * @param text
	 */
	public final void setErrorStr(String text){
		// A null text is ignored, so the current or default message stays. An existing error text
		// is updated at once; otherwise the value is used when that text is first built.
		if (text == null) {
			return;
		}
		errorStr = text;
		if (errorText != null) {
			errorText.setText(errorStr);
		}
	}

	/**
	 * 设置没有数据时显示内容
	 * @param text
	 */
	public final void setNoMoreStr(String text){
		if (text == null) {
			return;
		}
		noMoreStr = text;
		// noMoreText is created together with noMoreLayout, so until showNoMoreView runs the
		// string is only stored.
		if (noMoreLayout != null) {
			if (noMoreText != null) {
				noMoreText.setText(noMoreStr);
			}
		}
	}

	/**
	 * Only stores the text; it is read when showTipView first builds the tip text.
	 */
	public final void showTipStr(String text){
		tipStr = text;
	}


	/**
	 * 显示加载错误View
	 */
	public final void showErrorView(){
		// The child is built once and reused; afterwards only one child is left visible.
		setVisibility(View.VISIBLE);
		if (errorText == null) {
			if (errorText == null) {
				errorText = new TextView(PluginRely.getAppContext());
				errorText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
				errorText.setTextColor(0xFF222222);
				errorText.setGravity(Gravity.CENTER);
				errorText.setText(errorStr == null ? getContext().getString(R.string.tip_comm_footer_load_fail) : errorStr);
				errorText.setOnClickListener(new ErrorClickListener(FooterView.this));
				LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,Gravity.CENTER);
				addView(errorText,params);
			}
		}
		errorText.setVisibility(View.VISIBLE);
		if (noMoreLayout != null) {
			noMoreLayout.setVisibility(View.GONE);
		}
		if (loadingBar != null) {
			loadingBar.setVisibility(View.GONE);
		}
		if (tipText != null) {
			tipText.setVisibility(View.GONE);
		}
	}


	/**
	 * 显示正在加载View
	 */
	public final void showLoadingView(){
		setVisibility(View.VISIBLE);
		if (loadingBar == null) {
			if (loadingBar == null) {
				loadingBar = new BallProgressBar(PluginRely.getAppContext());
				LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, CommonUtil.dipToPixel2(getContext(), 15),Gravity.CENTER);
				addView(loadingBar,params);
			}
		}
		loadingBar.setVisibility(View.VISIBLE);
		if (noMoreLayout != null) {
			noMoreLayout.setVisibility(View.GONE);
		}
		if (errorText != null) {
			errorText.setVisibility(View.GONE);
		}
		if (tipText != null) {
			tipText.setVisibility(View.GONE);
		}
	}

	/**
	 * True only when both the footer and the no-more row are visible; false if the row was never
	 * built.
	 */
	public final boolean isShowingNoMoreView(){
		if (getVisibility() == View.VISIBLE
				&& noMoreLayout != null
				&& noMoreLayout.getVisibility() == View.VISIBLE) {
			return true;
		}
		return false;
	}

	/**
	 * 显示没有更多数据View
	 */
	public final void showNoMoreView(){
		setVisibility(View.VISIBLE);
		if (noMoreLayout == null) {
			if (noMoreLayout == null) {
				// Horizontal padding scales with display width, using integer division: a
				// 720-pixel display gives 720 * 15 / 360 = 30 pixels on each side.
				int margin = PluginRely.getDisplayWidth() * 15 / 360;
				noMoreLayout = new LinearLayout(getContext());
				noMoreLayout.setBackgroundColor(endViewBackgroundColor);
				noMoreLayout.setGravity(Gravity.CENTER);

				noMoreText = new TextView(getContext());
				noMoreText.setId(R.id.id_recyleview_end_text);
				noMoreText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
			    noMoreText.setTextColor(getResources().getColor(R.color.item_h3_text_color));
				noMoreText.setGravity(Gravity.CENTER);
				noMoreText.setText(noMoreStr == null ? getContext().getString(R.string.tip_no_more) : noMoreStr);

				// The children are added in order: left line, text, right line. Each line is one
				// pixel high, so the text sits between two thin rules.
				View lvLeft = new View(getContext());
				lvLeft.setBackgroundColor(getResources().getColor(R.color.item_h3_text_color));
				LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(CommonUtil.dipToPixel2(PluginRely.getAppContext(), 60), 1);
				noMoreLayout.addView(lvLeft, leftParams);

				LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
						CommonUtil.dipToPixel2(PluginRely.getAppContext(), 60));
				tvParams.leftMargin = tvParams.rightMargin = CommonUtil.dipToPixel(PluginRely.getAppContext(), 10);
				noMoreLayout.addView(noMoreText, tvParams);

				View lvRight = new View(getContext());
				lvRight.setBackgroundColor(getResources().getColor(R.color.item_h3_text_color));
				LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(CommonUtil.dipToPixel2(PluginRely.getAppContext(),60), 1);
				noMoreLayout.addView(lvRight, rightParams);

				LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				noMoreLayout.setPadding(margin, 0, margin, 0);
				addView(noMoreLayout, params);
			}
		}
		noMoreLayout.setVisibility(View.VISIBLE);
		if (loadingBar != null) {
			loadingBar.setVisibility(View.GONE);
		}
		if (errorText != null) {
			errorText.setVisibility(View.GONE);
		}
		if (tipText != null) {
			tipText.setVisibility(View.GONE);
		}
	}

	/**
	 * 添加 提示文本
	 */
	public final void showTipView(){
		setVisibility(View.VISIBLE);
		if (tipText == null) {
			if (tipText == null) {
				tipText = new TextView(PluginRely.getAppContext());
				tipText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
				tipText.setTextColor(getContext().getResources().getColor(R.color.item_h2_text_color));
				tipText.setGravity(Gravity.CENTER);
				tipText.setText(tipStr == null ? getContext().getString(R.string.tip_task_detail_no_complete) : tipStr);
				LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,Gravity.CENTER);
				addView(tipText,params);
			}
		}
		tipText.setVisibility(View.VISIBLE);
		if (noMoreLayout != null) {
			noMoreLayout.setVisibility(View.GONE);
		}
		if (loadingBar != null) {
			loadingBar.setVisibility(View.GONE);
		}
		if (errorText != null) {
			errorText.setVisibility(View.GONE);
		}
	}


	/**
	 * 显示数据加载成功View
	 */
	public final void showLoadSuccessView(){
		// Hides the footer and also each built child, so a later show call starts with no stale
		// child visible.
		setVisibility(View.GONE);
		if (noMoreLayout != null) {
			noMoreLayout.setVisibility(View.GONE);
		}
		if (loadingBar != null) {
			loadingBar.setVisibility(View.GONE);
		}
		if (errorText != null) {
			errorText.setVisibility(View.GONE);
		}
		if (tipText != null) {
			tipText.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置点击重新加载事件Listener
	 * @param listener
	 */
	public final void setOnErrorViewClickListener(OnErrorViewClickListener listener){
		// Replaces any earlier listener, and null turns error clicks off. The field is read on
		// each click, so it can change after the error view exists.
		errorClickListener = listener;
	}

	public interface OnErrorViewClickListener{
		void onErrorViewClick();
	}
	
}
