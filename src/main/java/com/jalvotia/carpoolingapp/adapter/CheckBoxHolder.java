/*
 * Plain holder with one CheckBox field and no behaviour of its own.
 */
package com.jalvotia.carpoolingapp.adapter;

import android.widget.CheckBox;

class CheckBoxHolder {
	CheckBox checkBox;
}
