/*
 * Handles the two choices in the payment dialog. The 电议 choice stores 电议 as pay_aa and uses it as
 * the aaRadio label. The paid choice reads the amount field from the dialog window and, only if it
 * is non-empty, stores the amount and shows it in the label. Both choices dismiss the dialog.
 */
package com.jalvotia.carpoolingapp.activity;

import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.jalvotia.carpoolingapp.R;

class PayDialogClickListener implements View.OnClickListener {
	final NewPublishRouteActivity activity;

	PayDialogClickListener(NewPublishRouteActivity activity) {
		this.activity = activity;
	}

	@Override
    public void onClick(View v) {
    	switch(v.getId()){
    	case R.id.pay_way_dial_text://电议
			this.activity.putRouteParam("pay_aa", "电议");
    		this.activity.aaRadio.setText("电议");
    		this.activity.dialog.dismiss();
    		break;
    	case R.id.pay_way_qa_text:
    		Window window = this.activity.dialog.getWindow();
    		TextView amountView = (TextView)window.findViewById(R.id.pay_amount);
    		String payAmount = amountView.getText().toString();
    		// An empty amount closes the dialog without changing pay_aa or the label.
    		if(payAmount.length() > 0){
    			this.activity.putRouteParam("pay_aa", payAmount);
    			this.activity.aaRadio.setText("有偿(" + payAmount + "元)");
    			this.activity.dialog.dismiss();
    		}else{
    			this.activity.dialog.dismiss();
    		}
			break;
    	}
    }
}
