// Stand-in for android-wheel's WheelView: a vertical picker showing its adapter's items around the current one; a drag or a tap on a row moves it.
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends LinearLayout {
    private static final int DEF_VISIBLE_ITEMS = 5;
    private static final int[] SHADOWS_COLORS = new int[] {0xFF111111, 0x00AAAAAA, 0x00AAAAAA};

    private kankan.wheel.widget.a.b adapter;
    private int visibleItems = DEF_VISIBLE_ITEMS;
    private int currentItem;
    private boolean cyclic;
    private boolean drawShadows = true;
    private Drawable centerDrawable;
    private final GradientDrawable topShadow =
            new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, SHADOWS_COLORS);
    private final GradientDrawable bottomShadow =
            new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, SHADOWS_COLORS);
    private final List<b> changingListeners = new ArrayList<b>();
    private final List<d> scrollingListeners = new ArrayList<d>();
    private float lastY;
    private float downY;
    private boolean scrolling;

    public WheelView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
    }

    public void setViewAdapter(kankan.wheel.widget.a.b viewAdapter) {
        this.adapter = viewAdapter;
        showItems();
    }

    public void setVisibleItems(int count) {
        this.visibleItems = count;
        showItems();
    }

    public int getVisibleItems() {
        return visibleItems;
    }

    public void setCyclic(boolean isCyclic) {
        this.cyclic = isCyclic;
        showItems();
    }

    public void setDrawShadows(boolean drawShadows) {
        this.drawShadows = drawShadows;
        invalidate();
    }

    public void setWheelBackground(int resource) {
        setBackgroundResource(resource);
    }

    /** The drawable laid over the current item's row. */
    public void setWheelForeground(int resource) {
        centerDrawable = getContext().getDrawable(resource);
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Moves to the item (wrapped when cyclic, else ignored when out of range) and tells the changing listeners. */
    public void setCurrentItem(int index) {
        if (adapter == null || adapter.a() == 0) {
            return;
        }
        int count = adapter.a();
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            index = ((index % count) + count) % count;
        }
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            showItems();
            for (b listener : new ArrayList<b>(changingListeners)) {
                listener.a(this, old, currentItem);
            }
        }
    }

    /** Adds a listener told of each change of the current item (addChangingListener). */
    public void a(b listener) {
        changingListeners.add(listener);
    }

    /** Adds a listener told when a scroll starts and ends (addScrollingListener). */
    public void a(d listener) {
        scrollingListeners.add(listener);
    }

    /** Lays out visibleItems rows with the current item in the middle. */
    private void showItems() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        int count = adapter.a();
        for (int row = 0; row < visibleItems; row++) {
            int index = currentItem - visibleItems / 2 + row;
            if (cyclic && count > 0) {
                index = ((index % count) + count) % count;
            }
            View item = adapter.a(index, null, this);
            if (item == null) {
                item = new TextView(getContext());
            }
            addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        }
    }

    private int itemHeight() {
        if (getHeight() > 0 && visibleItems > 0) {
            return Math.max(1, getHeight() / visibleItems);
        }
        return Math.max(1, (int) (36 * getResources().getDisplayMetrics().density));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int h = itemHeight();
        int top = getHeight() / 2 - h / 2;
        if (centerDrawable != null) {
            centerDrawable.setBounds(0, top, getWidth(), top + h);
            centerDrawable.draw(canvas);
        }
        if (drawShadows) {
            topShadow.setBounds(0, 0, getWidth(), h);
            topShadow.draw(canvas);
            bottomShadow.setBounds(0, getHeight() - h, getWidth(), getHeight());
            bottomShadow.draw(canvas);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null || !isEnabled()) {
            return false;
        }
        float y = event.getY();
        int h = itemHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = y;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Unlike android-wheel, which scrolls smoothly by pixels and flings after a fast
                // drag, this stub moves only in whole rows while the finger moves.
                int steps = (int) ((y - lastY) / h);
                if (steps != 0) {
                    startScrolling();
                    // Dragging down brings the earlier items into the middle.
                    setCurrentItem(currentItem - steps);
                    lastY += steps * h;
                }
                return true;
            case MotionEvent.ACTION_UP:
                // A tap on another row moves the wheel to that row here. In android-wheel, a tap
                // only tells the clicking listeners which item was tapped, and the wheel does not
                // move.
                if (!scrolling && Math.abs(y - downY) < h / 2f) {
                    int offset = (int) (y / h) - visibleItems / 2;
                    if (offset != 0) {
                        startScrolling();
                        setCurrentItem(currentItem + offset);
                    }
                    performClick();
                }
                finishScrolling();
                return true;
            case MotionEvent.ACTION_CANCEL:
                finishScrolling();
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void startScrolling() {
        if (!scrolling) {
            scrolling = true;
            for (d listener : new ArrayList<d>(scrollingListeners)) {
                listener.a(this);
            }
        }
    }

    private void finishScrolling() {
        if (scrolling) {
            scrolling = false;
            for (d listener : new ArrayList<d>(scrollingListeners)) {
                listener.b(this);
            }
        }
    }
}
