/*
 * Forwards a tapped gallery item to the menu's clock listener as the skin resource id stored at
 * that position.
 */
package com.solnolin.anclock.main;

import android.view.View;
import android.widget.AdapterView;

class GalleryItemClickListener implements AdapterView.OnItemClickListener {

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		owner.clockListener.selectBackground(owner.skinIds[position]);
	}
	
	GalleryItemClickListener(final ClockSettingsMenu menu) {
		owner = menu;
	}

	final ClockSettingsMenu owner;
}
