// Stand-in for android-wheel's AbstractWheelTextAdapter: a() = item count, a(int) = item text, a(int, View, ViewGroup) = item view, b(int) = text size, c(int) = id of the item's TextView.
package kankan.wheel.widget.a;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public abstract class b {
    /** Item resource meaning "build a plain TextView". */
    protected static final int TEXT_VIEW_ITEM_RESOURCE = -1;
    private static final int DEFAULT_TEXT_COLOR = 0xFF585858;
    private static final int DEFAULT_TEXT_SIZE = 24;

    protected final Context context;
    private final int itemResource;
    private int itemTextResource;
    private int textSize = DEFAULT_TEXT_SIZE;

    protected b(Context context, int itemResource, int itemTextResource) {
        this.context = context;
        this.itemResource = itemResource;
        this.itemTextResource = itemTextResource;
    }

    /** The number of items. */
    public abstract int a();

    /** The text of item index. */
    protected abstract CharSequence a(int index);

    /** The view of item index: the item layout (or a plain TextView) showing the item's text. */
    public View a(int index, View convertView, ViewGroup parent) {
        if (index < 0 || index >= a()) {
            return null;
        }
        View view = convertView;
        if (view == null) {
            if (itemResource == TEXT_VIEW_ITEM_RESOURCE) {
                view = new TextView(context);
            } else if (itemResource != 0) {
                view = LayoutInflater.from(context).inflate(itemResource, parent, false);
            } else {
                return null;
            }
        }
        TextView textView = null;
        if (itemTextResource == 0 && view instanceof TextView) {
            textView = (TextView) view;
        } else if (itemTextResource != 0) {
            textView = (TextView) view.findViewById(itemTextResource);
        }
        if (textView != null) {
            CharSequence text = a(index);
            textView.setText(text == null ? "" : text);
            if (itemResource == TEXT_VIEW_ITEM_RESOURCE) {
                textView.setTextColor(DEFAULT_TEXT_COLOR);
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(textSize);
                textView.setLines(1);
            }
        }
        return view;
    }

    /** Sets the text size, in sp, of plain TextView items. */
    public void b(int size) {
        this.textSize = size;
    }

    /** Sets the id of the TextView inside the item layout. */
    public void c(int itemTextResource) {
        this.itemTextResource = itemTextResource;
    }
}
