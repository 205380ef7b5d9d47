/*
 * Builds the about screen: a line of text whose feedback label is a tappable span that opens an
 * e-mail chooser, plus lines for the version and install date. On platform versions newer than
 * Gingerbread, the version and date come from the package manager. On older versions, or if that
 * lookup fails, fixed fallback strings are shown. The up button in the action bar closes the
 * screen.
 */
package air.com.thanksmister.PhoenixTraffic.components;

import air.com.thanksmister.PhoenixTraffic.R;
import air.com.thanksmister.PhoenixTraffic.utils.FileUtils;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.View;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;

/**
 * Shows the app version, the install date and a link for sending feedback by e-mail.
 */
public class AboutActivity extends SherlockFragmentActivity {
	
	static final String TAG = AboutActivity.class.getSimpleName();
	private TextView versionTextView;
	private TextView dateTextView;
	private TextView linkTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
        
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);        
        actionBar.setTitle(R.string.about);
        actionBar.setIcon(R.drawable.ic_launcher);
        
        // The trailing space separates the message from the label. Because the space is counted in
        // upsellMessage.length(), the span below starts exactly on the label's first character.
        String upsellMessage = getResources().getString(R.string.upsell_message) + " ";	        
        String feedbackLabel = getResources().getString(R.string.send_feedback_link);

        SpannableStringBuilder text = new SpannableStringBuilder();
        text.append(upsellMessage);
        text.append(feedbackLabel);
        text.append(".");
        
        // The span runs from the end of the message to one past the end of the label, so the final
        // period is clickable too. For example, a message "Hi " (3 chars) and a label "Mail" (4
        // chars) give "Hi Mail.", with a span from 3 to 8 covering "Mail.".
        text.setSpan(new NonUnderlinedClickableSpan(){
            @Override
            public void onClick(View widget) {
            	// Builds a send intent whose address goes in EXTRA_EMAIL, which takes an array.
            	// The intent is wrapped in a chooser so the user picks the mail app.
            	Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                emailIntent.setType("plain/text");
                emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { "feedback@mail.example" });
                emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.subject));
                startActivity(Intent.createChooser(emailIntent, getResources().getString(R.string.feedback_send_title)));
            }
        },  upsellMessage.length(), upsellMessage.length() + feedbackLabel.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        
        linkTextView = (TextView) findViewById(R.id.upsellTextView);
        linkTextView.setText(text);
        // Web addresses in the resource text become links as well. LinkMovementMethod is what lets
        // both those links and the clickable span react to taps.
        Linkify.addLinks(linkTextView, Linkify.WEB_URLS);
        linkTextView.setMovementMethod(LinkMovementMethod.getInstance()); 
        linkTextView.setLinkTextColor(getResources().getColor(R.color.blue));

        versionTextView = (TextView) findViewById(R.id.versionTextView);
        dateTextView = (TextView) findViewById(R.id.dateTextView);

    	try {
    		String versionText = "1.3.3";
    		String dateText = "08/25/2012";
    		// firstInstallTime is read only on versions above Gingerbread; older ones keep the
    		// fallback values set just above.
    		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
    			PackageInfo pinfo = getApplicationContext().getPackageManager().
						        	getPackageInfo(this.getPackageName(), 0);	
    			versionText = pinfo.versionName;
    			dateText = FileUtils.longToDateFormatShort(pinfo.firstInstallTime);
			}
    		
    		versionTextView.setText(getResources().getString(R.string.version) + " " + versionText);
    		dateTextView.setText(getResources().getString(R.string.date) + " " + dateText);
    		
    	} catch(NoSuchFieldError e) {
    		// Reached if the field read fails at run time; it shows the same fallback text as the
    		// older-platform path.
    		versionTextView.setText(getResources().getString(R.string.version) + " " + "1.3.3");
    		dateTextView.setText(getResources().getString(R.string.date) + " " + "08/25/2012");
    	}  catch(PackageManager.NameNotFoundException nnf) {
    		// Reached when the package manager cannot find this app's own package; the fixed
    		// fallback text is shown again.
    		versionTextView.setText(getResources().getString(R.string.version) + " " + "1.3.3");
    		dateTextView.setText(getResources().getString(R.string.date) + " " + "08/25/2012");
    	}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		int itemId = item.getItemId();
		// The action bar's up/home icon just closes this screen; other items get the default
		// handling.
		if(itemId == android.R.id.home) {	   
			this.finish();
		} else {
			result = super.onOptionsItemSelected(item);			
		}
		
		return result;
	}
	
	
	
}
