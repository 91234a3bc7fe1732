/*
 * Callback that receives a selected range as a start and an end month and day.
 */
package com.jalvotia.carpoolingapp.view;

/**
 * 选择结果回调
 */
public interface ValueSelectedListener {
	void onValuesSelected(int from_month, int from_day, int to_month, int to_day);
}
