/*
 * Relays results sent through this ResultReceiver to whichever Receiver is currently set. The
 * holder can swap or clear the target while the same receiver object stays with the service.
 */
package air.com.thanksmister.PhoenixTraffic.receivers;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

/**
 * Hands each result that TrafficService sends to the receiver that was set.
 */
public class ServiceResultReceiver extends ResultReceiver {

	private Receiver receiver;

	public ServiceResultReceiver(Handler handler) {
		super(handler);
	}

	public void setReceiver(Receiver receiver) {
		this.receiver = receiver;
	}

	public interface Receiver {
		public void onReceiveResult(int resultCode, Bundle resultData);
	}

	@Override
	protected void onReceiveResult(int resultCode, Bundle resultData) {
		// With no receiver set, the result is dropped.
		if (receiver != null) {
			receiver.onReceiveResult(resultCode, resultData);
		}
	}
}
