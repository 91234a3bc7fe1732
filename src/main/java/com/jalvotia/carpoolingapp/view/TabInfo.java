/*
 * Holds one tab's tag, content class and arguments, plus the fragment created for it, which stays
 * null until someone assigns it.
 */
package com.jalvotia.carpoolingapp.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * 标签实体类
 */
final class TabInfo{
	// 标签名
	final String tag;
	// 标签中显示的内容
	final Class<?> clazz;
	// 标签中内容传递的数据
	final Bundle args;
	// 标签绑定的内容
	Fragment fragment;
	TabInfo(String _tag, Class<?> _class, Bundle _args) {
		tag = _tag;
		clazz = _class;
		args = _args;
	}
}
