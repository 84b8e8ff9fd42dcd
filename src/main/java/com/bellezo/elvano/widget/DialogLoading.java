/*
 * Builds the dialog once in the constructor; setContent, show and cancel then act on that same
 * instance.
 */
package com.bellezo.elvano.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bellezo.elvano.bigsdk.R;

/**
 * Non-cancelable progress dialog with one line of text (layout zz_bs_dialog_loading, tv_content).
 */
public class DialogLoading {
	private Dialog dialog;
	private TextView mTv_content;

	public DialogLoading(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.zz_bs_dialog_loading, null);
		mTv_content = (TextView) view.findViewById(R.id.tv_content);
		dialog = new Dialog(context, R.style.Zz_bs_s_Dialog_General);
		// Back presses and outside taps do nothing, so only cancel() closes it.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(view);
	}

	public void setContent(int strRes) {
		// Null when the inflated layout has no tv_content; the text is then ignored.
		if (mTv_content != null) {
			mTv_content.setText(strRes);
		}
	}

	public void show() {
		dialog.show();
	}

	public void cancel() {
		dialog.cancel();
	}
}
