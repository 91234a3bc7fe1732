// Stand-in for android-wheel's ArrayWheelAdapter under its own name (the same adapter as kankan.wheel.widget.a.c).
package kankan.wheel.widget.adapters;

import android.content.Context;

public class ArrayWheelAdapter<T> extends kankan.wheel.widget.a.c<T> {
    public ArrayWheelAdapter(Context context, T[] items) {
        super(context, items);
    }

    public void setTextSize(int size) {
        b(size);
    }
}
