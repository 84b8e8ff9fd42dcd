/*
 * Builds a full-width dialog anchored at the window bottom with a slide animation, and routes all
 * four options to one click handler that turns the view id into a mode number. The listener is
 * told only about real choices.
 */
package com.bellezo.elvano.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.bellezo.elvano.bigsdk.R;

/**
 * Bottom dialog to pick where a picture comes from (layout zz_bs_dialog_pic_chooser). A choice
 * closes the dialog and reports mode 1 (camera, tv_camera), 2 (gallery, tv_gallery) or 3
 * (screenshot, tv_screenshot); tv_cancel only closes it.
 */
public class DialogPicChooser implements View.OnClickListener {

	public interface OnModeChangedLisener {
		void onModeChanged(int mode);
	}

	private Dialog dialog;
	private OnModeChangedLisener mLisener;

	public DialogPicChooser(Context context, OnModeChangedLisener lisener) {
		mLisener = lisener;
		View view = LayoutInflater.from(context).inflate(R.layout.zz_bs_dialog_pic_chooser, null);
		dialog = new Dialog(context, R.style.Zz_bs_s_Dialog_General);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(view);

		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// Gravity bottom and match-parent width pin the dialog along the lower edge of the screen.
		lp.gravity = Gravity.BOTTOM;
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(lp);
		window.setWindowAnimations(R.style.Zz_bs_s_AnimUpDown);

		view.findViewById(R.id.tv_camera).setOnClickListener(this);
		view.findViewById(R.id.tv_gallery).setOnClickListener(this);
		view.findViewById(R.id.tv_screenshot).setOnClickListener(this);
		view.findViewById(R.id.tv_cancel).setOnClickListener(this);
	}

	public void show() {
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		// Dismissed first, so the dialog is gone whatever id was tapped, and before the listener
		// runs.
		dialog.dismiss();
		// 0 stays for tv_cancel or any other id and is never reported; a null listener also gets
		// nothing.
		int mode = 0;
		int id = v.getId();
		if (id == R.id.tv_camera) {
			mode = 1;
		} else if (id == R.id.tv_gallery) {
			mode = 2;
		} else if (id == R.id.tv_screenshot) {
			mode = 3;
		}
		if (mode != 0 && mLisener != null) {
			mLisener.onModeChanged(mode);
		}
	}
}
