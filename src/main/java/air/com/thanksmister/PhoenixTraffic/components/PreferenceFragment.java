/*
 * Subclasses the platform PreferenceFragment in this package without adding any behavior.
 */
package air.com.thanksmister.PhoenixTraffic.components;

public class PreferenceFragment extends android.preference.PreferenceFragment {
	
}
