/*
 * Adds nothing to the platform timer; both durations are in milliseconds, and subclasses must
 * implement onTick and onFinish.
 */
package air.com.thanksmister.PhoenixTraffic.utils;

/**
 * The countdown of the camera image refresh: the platform's timer, which calls onTick every
 * interval and onFinish when the time is up.
 */
public abstract class CountDownTimer extends android.os.CountDownTimer {

	public CountDownTimer(long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
	}
}
