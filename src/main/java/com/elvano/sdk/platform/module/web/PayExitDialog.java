/*
 * Confirmation dialog built on ExitLayout. The left button only closes the dialog, while the right
 * button runs the optional confirm listener, closes the dialog and finishes the Activity passed
 * in. The text setters forward to the layout, which exists from construction, so they can be
 * called before show.
 */
package com.elvano.sdk.platform.module.web;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.elvano.sdk.platform.module.exit.view.ExitLayout;

public class PayExitDialog extends AlertDialog {
	private OnConfirmClickListener mListener;
	private ExitLayout mLayout;

	public PayExitDialog(final Activity activity) {
		super(activity);
		init(activity);
	}

	private void init(final Activity activity) {
		mLayout = new ExitLayout(activity);
		mLayout.setOnLeftButtonClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
				
			}
		});
		mLayout.setOnRightButtonClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The listener runs before dismiss and before finish is called on the activity.
				if (mListener != null) {
					mListener.onClick();
				}
				dismiss();
				activity.finish();
			}
		});
	}

	public void setOnConfirmClickListener(OnConfirmClickListener listener) {
		mListener = listener;
	}

	public void setTitle(String title) {
		mLayout.setTitle(title);
	}
	
	public void setButtonText(String cancel , String confirm){
		mLayout.setButtonText(cancel, confirm);
	}

	public void setNote(String note) {
		mLayout.setTip(note);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is attached when the dialog is first created, so changes made through the
		// setters before show are already in place.
		setContentView(mLayout);
		getWindow().setGravity(Gravity.CENTER);
	}
}
