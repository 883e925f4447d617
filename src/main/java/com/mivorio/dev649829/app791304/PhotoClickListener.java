/*
 * Callback for a tap on a photo, given its position in the list.
 */
package com.mivorio.dev649829.app791304;

public interface PhotoClickListener {
	void onItemClick(int position);
}
