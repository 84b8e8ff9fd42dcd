/*
 * A URLSpan that recolours its link text and opens its target in a browser when tapped.
 */
package com.elvano.sdk.platform.module.account.forgotpassword.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

/**
 * A link drawn in the given colour. The addresses in the texts have no scheme, so http:// is
 * added before the browser is opened.
 */
public class CustomURLSpan extends URLSpan {

	private final int mColor;

	public CustomURLSpan(String url, int color) {
		super(url);
		mColor = color;
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		super.updateDrawState(ds);
		// Set after super so this colour overrides the link colour the parent applied.
		ds.setColor(mColor);
	}

	@Override
	public void onClick(View widget) {
		String url = getURL();
		if (!url.contains("://")) {
			url = "http://" + url;
		}
		Context context = widget.getContext();
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// Starting an activity from a context that is not an Activity needs
		// FLAG_ACTIVITY_NEW_TASK, or Android throws.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		// With no app able to view the link, the tap only logs the exception and does nothing.
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}
}
