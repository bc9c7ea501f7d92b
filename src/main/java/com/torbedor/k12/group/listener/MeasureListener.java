/*
 * Receives a width and height once something has been measured.
 */
package com.torbedor.k12.group.listener;

public interface MeasureListener {
    void onMeasured(int width, int height);
}
