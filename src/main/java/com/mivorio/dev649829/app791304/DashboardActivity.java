/*
 * Base activity for dashboard screens, driven by two abstract switches from subclasses. When the
 * action bar is kept, onCreate works out the activity's position in getIndexClassNames(). It then
 * optionally loads a content ad and reports the creation to AdManager. The options menu adds an
 * always-visible share action. Selections go to a share intent, then AppInfo, then the superclass.
 */
package com.mivorio.dev649829.app791304;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class DashboardActivity extends MivorioActivity
{
	/**
	 * Position of this activity in getIndexClassNames(); -1 means no name matched or the lookup
	 * was skipped because the action bar is hidden.
	 */
	int activityIndex = -1;
	private ImageView logoImage;

	protected abstract boolean shouldShowContentAd();
	protected abstract boolean shouldHideActionBar();

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (shouldHideActionBar()) {
			ActionBar actionBar = getSupportActionBar();

			if (actionBar != null) {
				actionBar.hide();
			}
		} else if (activityIndex == -1) {
			// find the position of this activity among the app's activity class names
			String[] activities = getIndexClassNames();
			// Each entry is prefixed with the package name and compared to the runtime class name,
			// so com.example.Home matches an entry "Home" and, if it is third, gives index 2.
			String fullName = this.getClass().getName();
			String packageID = getPackageName();
			String basicClassName = packageID + ".";

			int index = 0;
			int activityIndex = -1;
			for(String activity : activities) {
				String activityName = basicClassName + activity;
				if (fullName.equals(activityName)) {
					activityIndex = index;
					break;
				}
				++index;
			}
			// Stays -1 when the loop finishes without a match.
			this.activityIndex = activityIndex;
		}

		if ( shouldShowContentAd() ) {
			// The view is looked up after super.onCreate, so the layout holding contentAdLayout
			// must already be set by then.
			LinearLayout adLayout = findViewById(R.id.contentAdLayout);
			AdManager.loadContentAd(this, adLayout);
		}

		AdManager.onActivityCreated();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		if (logoImage != null) {
			logoImage.setImageDrawable(null);
			logoImage.setBackgroundDrawable(null);
			logoImage = null;
		}
	}

    @Override
    public void onBackPressed() {
       super.onBackPressed();
    }

    @Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater inflater = getMenuInflater();
		if (inflater != null) {
			inflater.inflate(R.menu.dashboard_options_menu, menu);
		}

        // The share item is added in code after the XML menu is inflated and is always shown in
        // the action bar.
        MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
        if (shareItem != null) {
            shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            shareItem.setIcon(R.drawable.ic_share_black_24dp);
        }

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
        boolean result;

		switch (item.getItemId()) {

			case R.id.share:
					startActivity(DeviceFeatures.createShareIntent(this));
				result = true;
				break;
			default:
				// AppInfo gets the first chance at other items; only if it declines does the
				// superclass handle them.
				if ( AppInfo.handleMenuItem(this, item) ) {
					result = true;
				} else {
					result = super.onOptionsItemSelected(item);
				}
				break;
		}

		return result;
	}
}
