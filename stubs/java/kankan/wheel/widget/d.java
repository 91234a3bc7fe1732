// Stand-in for android-wheel's OnWheelScrollListener: a(wheel) when a scroll starts, b(wheel) when it ends.
package kankan.wheel.widget;

public interface d {
    void a(WheelView wheel);

    void b(WheelView wheel);
}
