/*
 * Stand-in for the picture-code library org.incoding.check (CheckAction), which can't be had here:
 * what a picture-code view offers.
 */
package org.incoding.check;

public interface CheckAction {

	/** The code the view shows, one character per entry. */
	void setCheckNum(String[] checkNum);

	/** Draws the view again with its code. */
	void invaliChenkNum();
}
