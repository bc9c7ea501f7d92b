/*
 * Receives a width and height once something has been measured.
 */
package com.torbedor.k12.group.view;

public interface MeasureListener {
	public void onMeasured(int width, int height);
}
