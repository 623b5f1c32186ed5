package com.braridex.rainbowpages;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

/**
 * Tab container in which each tab hosts a separate activity.
 */
public class TabBarFooterActivity extends TabActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_bar_layout);

		// step 1 get the reference to your TabHost :
		TabHost tabHost = (TabHost) findViewById(android.R.id.tabhost);

		// step 2 prepare tabs
		TabHost.TabSpec firstTabSpec = tabHost.newTabSpec("tid1");
		TabHost.TabSpec secondTabSpec = tabHost.newTabSpec("tid2");
		TabHost.TabSpec thirdTabSpec = tabHost.newTabSpec("tid3");

		// step 3 - add titles and contents for tabs
		firstTabSpec.setIndicator("First Tab Name").setContent(
				new Intent(this, HomeActivity.class));
		secondTabSpec.setIndicator("Second Tab Name").setContent(
				new Intent(this, CategoryMainActivity.class));
		thirdTabSpec.setIndicator("Third Tab Name").setContent(
				new Intent(this, FavouriteResultActivity.class));

		// step 4 - add them into your TabHost
		tabHost.addTab(firstTabSpec);
		// Tabs appear in the order they are added, so the first one added is shown first.
		tabHost.addTab(secondTabSpec);
		tabHost.addTab(thirdTabSpec);
	}
}
