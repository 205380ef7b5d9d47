/*
 * Stand-in for the map activity of ActionBarSherlock's maps plugin, which no registry serves:
 * ActionBarSherlock's own activity, with its action bar and menus, plus the map activity's
 * isRouteDisplayed.
 */
package com.actionbarsherlock.app;

/**
 * Not a MapActivity, unlike the plugin's class, which extends MapActivity and not
 * SherlockActivity.
 */
public abstract class SherlockMapActivity extends SherlockActivity {

	/** Whether the map shows a driving route. */
	protected abstract boolean isRouteDisplayed();
}
