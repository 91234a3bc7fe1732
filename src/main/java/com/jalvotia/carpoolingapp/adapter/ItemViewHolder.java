/*
 * Holds the four text views and the icon view of one ContactAdapter row, tied to that adapter, so
 * a recycled row need not look them up again.
 */
package com.jalvotia.carpoolingapp.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ItemViewHolder {
    TextView firstTextView;
    TextView secondTextView;
    TextView thirdTextView;
    TextView fourthTextView;
    final ContactAdapter owner;
    ImageView iconView;
    ItemViewHolder(ContactAdapter contactAdapter) {
    	this.owner = contactAdapter;
    }
}
