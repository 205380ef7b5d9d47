/*
 * Keeps the link colour that the base span applies but turns the underline back off; subclasses
 * supply onClick.
 */
package air.com.thanksmister.PhoenixTraffic.components;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * A clickable span drawn in the link colour without the underline.
 */
public abstract class NonUnderlinedClickableSpan extends ClickableSpan {

	@Override
	public void updateDrawState(TextPaint ds) {
		// The super call comes first because it turns the underline on, and the next line turns it
		// off again.
		super.updateDrawState(ds);
		ds.setUnderlineText(false);
	}
}
