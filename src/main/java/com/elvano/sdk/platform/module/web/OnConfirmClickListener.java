/*
 * A single callback with no arguments, so an anonymous class can supply the confirm action.
 */
package com.elvano.sdk.platform.module.web;

/**
 * Run by PayExitDialog when the exit is confirmed, before the activity closes.
 */
public interface OnConfirmClickListener {
	void onClick();
}
