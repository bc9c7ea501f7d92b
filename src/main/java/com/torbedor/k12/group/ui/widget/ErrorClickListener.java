/*
 * Passes clicks on the footer's error text to the footer's current error listener, if one is set.
 */
package com.torbedor.k12.group.ui.widget;

import android.view.View;

final class ErrorClickListener implements View.OnClickListener{
	
	private FooterView footer;
	
	ErrorClickListener(FooterView footer){
		this.footer = footer;
	}

	@Override
	public void onClick(View v) {
		if (footer.errorClickListener != null) {
			footer.errorClickListener.onErrorViewClick();
		}
	}

}
