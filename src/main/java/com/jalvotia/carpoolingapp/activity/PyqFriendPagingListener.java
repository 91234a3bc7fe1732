/*
 * Pull-to-refresh and load-more callbacks for the first PyqActivity list; both reload through
 * loadPyqList with beanMode true.
 */
package com.jalvotia.carpoolingapp.activity;

import me.maxwin.view.c;

/**
 * pyq 第一个列表的分页监听器
 * */
public class PyqFriendPagingListener implements c {

    final PyqActivity activity;
    public PyqFriendPagingListener(PyqActivity pypyqactivity) {
        activity = pypyqactivity;
    }

    /*刷新*/
    @Override
    public void a() {
        activity.carpoolPage = 0;
        activity.loadPyqList("all", true, activity.carpoolPage);
    }

    /*加载更多*/
    @Override
    public void b() {
        // The offset grows by 10 per load, so loads go 0, 10, 20; offset 0 replaces the list, any
        // other offset appends.
        activity.carpoolPage = activity.carpoolPage + 10;
        activity.loadPyqList("all", true, activity.carpoolPage);
    }
}
