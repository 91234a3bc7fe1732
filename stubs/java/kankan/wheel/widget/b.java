// Stand-in for android-wheel's OnWheelChangedListener: a(wheel, oldValue, newValue) when the current item changes.
package kankan.wheel.widget;

public interface b {
    void a(WheelView wheel, int oldValue, int newValue);
}
