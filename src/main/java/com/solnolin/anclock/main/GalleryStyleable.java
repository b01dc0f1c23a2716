package com.solnolin.anclock.main;

/**
 * Styleable attributes of the clock background gallery.
 */
public final class GalleryStyleable
{
	/**
	 * Background drawable for Gallery items.
	 */
	public static final int ClockBgGallery_android_galleryItemBackground = 0;

	/**
	 * Index 0 of this array matches ClockBgGallery_android_galleryItemBackground; the two must
	 * change together.
	 */
	static public final int[] ClockBgGallery = { android.R.attr.galleryItemBackground };
}
