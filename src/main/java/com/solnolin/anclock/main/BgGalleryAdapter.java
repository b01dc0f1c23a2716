/*
 * Supplies the settings gallery with one thumbnail per skin resource id held by the owning
 * ClockSettingsMenu, using each position as both item and id. getView first looks for a drawable
 * cached under the id's string form. Otherwise it decodes the resource, scales it to 250 px wide
 * and caches the result, so each skin is decoded once. Every item gets the gallery item background
 * that the constructor reads from the style.
 */
package com.solnolin.anclock.main;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.solnolin.android.ui.widget.DrawableCache;

class BgGalleryAdapter extends BaseAdapter {
	
	@Override
	public int getCount() {
		return owner.skinIds.length;
    }
	
	@Override
	public Object getItem(int position) {
		return position;
    }
	
	@Override
	public long getItemId(int position) {
		return position;
    }
	
	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		
		// A new view is built on every call and convertView is never reused, so only the drawable
		// cache saves work across calls.
		final ImageView image = new ImageView(this.context);      
        final String id = owner.skinIds[index].toString();
        Drawable d = DrawableCache.getDrawable(id);
        if(d != null) {
        	image.setImageDrawable(d);
        	
        } else {
        	Resources resources = owner.activity.getResources();
			Bitmap skinBitmap = BitmapFactory.decodeResource(resources, owner.skinIds[index], null);
	        int bitmapWidth = 250;
			// Height keeps the source aspect ratio with integer math, multiplied before dividing:
			// a 500x300 bitmap gives 250*300/500 = 150.
			int bitmapHeight = bitmapWidth * skinBitmap.getHeight() / skinBitmap.getWidth();
			Bitmap scaledBitmap = Bitmap.createScaledBitmap(skinBitmap, bitmapWidth, bitmapHeight, false);
			image.setImageBitmap(scaledBitmap);
			// Caches the drawable the ImageView created from the scaled bitmap, so later calls for
			// the same id skip decoding and scaling.
			DrawableCache.putDrawable(id, image.getDrawable());
        }
		System.gc();
        
		image.setLayoutParams(new Gallery.LayoutParams(250, ViewGroup.LayoutParams.WRAP_CONTENT));
		image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		image.setBackgroundResource(this.bgResId);
		
		return image;
	}

	public BgGalleryAdapter(final ClockSettingsMenu menu, final Context context) {
		super();
	    this.owner = menu;
	    this.context = context;
        final TypedArray attribs = this.context.obtainStyledAttributes(GalleryStyleable.ClockBgGallery);
	    // Falls back to 0, meaning no background resource, when the style does not define the
	    // attribute.
	    this.bgResId = attribs.getResourceId(GalleryStyleable.ClockBgGallery_android_galleryItemBackground, 0);
	    attribs.recycle();
	}
	
	private Context context;
    int bgResId;
    final ClockSettingsMenu owner;
}
