/*
 * Vertical index strip of the letters A to Z plus # for a contact list. Touching or dragging picks
 * the letter under the finger, shows it in a floating popup window, greys the strip and scrolls
 * the attached XListView to the position ContactAdapter reports for that initial. Lifting the
 * finger hides the popup and clears the grey. onDraw spreads the letters evenly over the view's
 * height and colours the selected one. setListView links the list and installs a
 * SideBarScrollListener that receives this strip.
 */
package com.jalvotia.carpoolingapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.jalvotia.carpoolingapp.R;
import com.jalvotia.carpoolingapp.adapter.ContactAdapter;

import me.maxwin.view.XListView;

/**
 * @Description 联系人侧边选择框
 */
public class SideBar extends View implements View.OnTouchListener {
	List<Character> letters;
	/**
	 * Index into letters of the highlighted entry; it starts at 0, the letter A.
	 */
	int selectedIndex = 0;
	private int normalColor = -8024940;
	private int selectedColor = -65536;
	private XListView listView;
	private TextView popupText;
	private WindowManager windowManager;
	private Context context;
	
	public SideBar(Context context) {
		this(context, null);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	private void init() {
		letters = toCharacterList(new char[] { 'A', 'B', 'C', 'D',
				'E', 'F', 'G', 'H', 'I', 'J',
				'K', 'L', 'M','N', 'O', 'P',
				'Q', 'R', 'S', 'T', 'U', 'V',
				'W', 'X', 'Y', 'Z', '#' });
		// The popup is added to its own window here, removed on detach and added again on attach.
		// Otherwise it is only shown and hidden.
		popupText = (TextView)LayoutInflater.from(context).
				inflate(R.layout.popup_text_layout, null);
		popupText.setVisibility(View.INVISIBLE);
		windowManager = (WindowManager)context.
				getSystemService(Context.WINDOW_SERVICE);
		// Not focusable and not touchable, so the popup never takes touches or focus away from the
		// strip or the screen below it.
		WindowManager.LayoutParams param = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT, 
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION, 
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, 
                PixelFormat.TRANSLUCENT);
		windowManager.addView(popupText, param);
		this.setOnTouchListener(this);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Guards against adding the popup twice, since init has already added it on the first
		// attach.
		if (popupText.getParent() == null) {
			windowManager.addView(popupText, popupText.getLayoutParams());
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (popupText.getParent() != null) {
			// Removed at once, before the view itself leaves the window.
			windowManager.removeViewImmediate(popupText);
		}
		super.onDetachedFromWindow();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		Paint paint = new Paint();
		paint.setTextSize(26);
        paint.setStyle(Paint.Style.FILL);  
        paint.setTextAlign(Paint.Align.CENTER);
        int centerX = this.getMeasuredWidth() / 2;
        // Integer division: a 540-pixel view gives 540 / 27 = 20 pixels per letter, and any
        // leftover pixels stay empty at the bottom.
        int itemHeight = this.getMeasuredHeight() / letters.size();
        for (int i = 0; i < letters.size(); ++i) {  
        	if (selectedIndex == i){
        		paint.setColor(selectedColor);
        	}else {
        		paint.setColor(normalColor);
        	}
            // Each letter's baseline sits at the bottom of its slot, so letter 0 is drawn at y =
            // itemHeight.
            canvas.drawText(String.valueOf(letters.get(i)), centerX, (i + 1) * itemHeight, paint);  
        }  
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				float y = event.getY();
				// Uses the same slot height as onDraw: with 20-pixel slots, y = 65 gives 65 / 20 =
				// 3, the letter D; an index past the end is clamped to #.
				int currentIndex = (int) y / (this.getMeasuredHeight() / letters.size());
				if (currentIndex >= letters.size()) {
					currentIndex = letters.size() - 1;
				} else if (currentIndex < 0) {
					currentIndex = 0;
				}
				selectedIndex = currentIndex;
				popupText.setText(String.valueOf(letters.get(selectedIndex))+ "");
				popupText.setVisibility(View.VISIBLE);
				setBackgroundColor(Color.rgb(0xbb, 0xbb, 0xbb));
				
				// The XListView wraps the ContactAdapter in its header and footer rows, so the adapter
				// is unwrapped and the header counted. setListView must be called first, because a
				// null listView is not caught.
				try{
					ContactAdapter adapter = (ContactAdapter) ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter();
					int position = adapter.getPositionByInitial(letters.get(selectedIndex));
					// -1 means the adapter has no position for that initial, so the list stays
					// where it is.
					if(position != -1){
						listView.setSelection(position + listView.getHeaderViewsCount());
					}
				}catch(ClassCastException e){}
				invalidate();
				break;
			case MotionEvent.ACTION_UP:
				popupText.setVisibility(View.INVISIBLE);
				setBackgroundColor(Color.TRANSPARENT);
				break;
		}
		// Consumes every event so the strip receives the whole gesture.
		return true;
	}
	
	public void setListView(XListView listView) {
		this.listView = listView;
		this.listView.setOnScrollListener(new SideBarScrollListener(this));
	}

	private List<Character> toCharacterList(char[] arr) {
		// Returns null for a null or empty array; init always passes 27 characters.
		if(arr == null || arr.length < 1){
			return null;
		}
		List<Character> result = new ArrayList<Character>();
		for(char c : arr){
			result.add(c);
		}
		return result;
	}
	
}
