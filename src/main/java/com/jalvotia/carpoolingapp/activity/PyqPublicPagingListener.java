/*
 * Pull-to-refresh and load-more callbacks for the second PyqActivity list; both reload through
 * loadPyqList with beanMode false.
 */
package com.jalvotia.carpoolingapp.activity;

import me.maxwin.view.c;

/**
 * pyq 第二个列表的分页监听器
 * */
public class PyqPublicPagingListener implements c {

    final PyqActivity activity;
    public PyqPublicPagingListener(PyqActivity pypyqactivity) {
        activity = pypyqactivity;
    }

    /*刷新*/
    @Override
    public void a() {
        activity.pyqPage = 0;
        activity.loadPyqList("all", false, activity.pyqPage);
    }

    /*加载更多*/
    @Override
    public void b() {
        // The offset grows by 10 per load, so loads go 0, 10, 20; offset 0 replaces the list, any
        // other offset appends.
        activity.pyqPage = activity.pyqPage + 10;
        activity.loadPyqList("all", false, activity.pyqPage);
    }
}
