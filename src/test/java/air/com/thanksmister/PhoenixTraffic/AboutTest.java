/*
 * Checks the about screen: the version text and the date built from the package's first-install
 * time. It also checks the feedback link's clickable span and the email it starts, and that the
 * home button finishes the screen.
 */
package air.com.thanksmister.PhoenixTraffic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import air.com.thanksmister.PhoenixTraffic.components.AboutActivity;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {

	@Test
	public void aboutShowsVersionAndInstallDateAndLinksToFeedback() {
		// The install time is set before the activity is built because the date text is asserted
		// straight after setup; Calendar months count from zero, so 7 is the eighth month.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(
				RuntimeEnvironment.getApplication().getPackageName()).firstInstallTime = new GregorianCalendar(2012, 7, 25, 12, 0).getTimeInMillis();
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		assertEquals("Version 1.3.3", ((TextView) about.findViewById(R.id.versionTextView)).getText().toString());
		assertEquals("Date 08/25/2012", ((TextView) about.findViewById(R.id.dateTextView)).getText().toString());

		TextView link = (TextView) about.findViewById(R.id.upsellTextView);
		Spanned text = (Spanned) link.getText();
		ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
		// The span runs from the link text to the end, so the text from the span start equals the
		// link string plus the trailing period.
		assertEquals(about.getString(R.string.send_feedback_link) + ".", text.subSequence(text.getSpanStart(spans[0]), text.length()).toString());
		spans[0].onClick(link);
		Intent email = shadowOf(about).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(about.getString(R.string.subject), email.getStringExtra(Intent.EXTRA_SUBJECT));

		shadowOf(about).clickMenuItem(android.R.id.home);
		assertTrue(about.isFinishing());
	}
}
