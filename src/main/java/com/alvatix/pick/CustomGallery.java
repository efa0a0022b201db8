/*
 * Plain data holder for a path string, a logo string and a selection flag that starts false.
 */
package com.alvatix.pick;

public class CustomGallery {
	public String sdcardPath;
	public String logo;
	public boolean isSeleted = false;
}
