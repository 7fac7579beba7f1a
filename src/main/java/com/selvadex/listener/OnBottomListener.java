/*
 * Declares a single callback, onBottom, which takes no arguments and returns nothing.
 */
package com.selvadex.listener;

public interface OnBottomListener {
	public void onBottom();
}
