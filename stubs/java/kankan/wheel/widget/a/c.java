// Stand-in for android-wheel's ArrayWheelAdapter: wheel items from an array, shown as plain TextViews.
package kankan.wheel.widget.a;

import android.content.Context;

public class c<T> extends b {
    private final T[] items;

    public c(Context context, T[] items) {
        super(context, TEXT_VIEW_ITEM_RESOURCE, 0);
        this.items = items;
    }

    @Override
    public int a() {
        return items.length;
    }

    @Override
    protected CharSequence a(int index) {
        if (index < 0 || index >= items.length) {
            return null;
        }
        T item = items[index];
        return item instanceof CharSequence ? (CharSequence) item : item.toString();
    }
}
