/*
 * Stand-in for the pull-to-refresh library's loading-layout handle (a modified fork of
 * com.handmark.pulltorefresh.library, not served by Maven Central): only what the forum calls.
 */
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {

	/** Hides the loading row's content (e.g. no more pages to pull up). */
	void hideAll();

	/** Shows the loading row's content again. */
	void showAll();
}
