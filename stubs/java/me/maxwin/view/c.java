// Stand-in for XListView's listener interface (IXListViewListener): a() = refresh, b() = load more.
package me.maxwin.view;

public interface c {
    void a();

    void b();
}
