/*
 * Callback a reloads from pageNum 0 and callback b advances pageNum by 10 before loading, so
 * successive b calls request 10, 20, 30.
 */
package com.jalvotia.carpoolingapp.activity;

public class PyqLoadMoreListener implements me.maxwin.view.c {

    final PersonalPyqActivity activity;

    public PyqLoadMoreListener(PersonalPyqActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        activity.pageNum = 0;
        activity.loadPyq("", false, activity.pageNum);
    }

    @Override
    public void b() {
        activity.pageNum += 10;
        activity.loadPyq("", false, activity.pageNum);
    }
}
