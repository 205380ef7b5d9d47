/*
 * Runs a background counter thread that, while the host activity is attached, advances a position
 * about every 50 ms, mirrors it onto a progress bar when one is set, and resets it to 0 on
 * reaching the maximum. The fragment is retained, so the single thread started in onCreate
 * outlives configuration changes. Lifecycle callbacks flip the shared mReady and mQuiting flags
 * and notify the thread to re-check them.
 */
package air.com.thanksmister.PhoenixTraffic.components;

import air.com.thanksmister.PhoenixTraffic.listeners.RetainedListener;

import android.os.Bundle;
import android.util.Log;
import android.widget.ProgressBar;

import com.actionbarsherlock.app.SherlockFragment;

public class RetainedFragment extends SherlockFragment {

	RetainedListener listener;
	ProgressBar mProgressBar;
	int mPosition;
	boolean mReady = false;
	boolean mQuiting = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRetainInstance(true);
		mThread.start();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		synchronized (mThread) {
			mReady = true;
			mThread.notify();
		}
	}

	@Override
	public void onDestroy() {
		synchronized (mThread) {
			mReady = false;
			mQuiting = true;
			mThread.notify();
		}
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		synchronized (mThread) {
			listener = null;
			mProgressBar = null;
			mReady = false;
			mThread.notify();
		}
		super.onDetach();
	}

	public void setListener(RetainedListener listener) {
		this.listener = listener;
	}

	/* Restart the timer */
	public void restart() {
		synchronized (mThread) {
			Log.i("Timer", "Restart");
			mPosition = 0;
			mThread.notify();
		}
	}

	/**
	 * Inside run, this is mThread itself, so the synchronized blocks here and in the lifecycle
	 * callbacks all share one monitor.
	 */
	final Thread mThread = new Thread() {
		public void run() {
			Log.i("Timer", "run");
			int max = 10000;
			for (;;) {
				Log.i("Timer", "true");
				synchronized (this) {
					Log.i("Timer", "sync1");
					// Each pass through this loop resets the position via onTimerComplete, so once
					// released only a false mReady keeps the thread waiting; after onDestroy the
					// quit check ends run here.
					while (!mReady || mPosition >= max) {

						Log.i("mReady", String.valueOf(mReady));
						Log.i("mPosition", String.valueOf(mPosition));
						Log.i("max", String.valueOf(max));

						onTimerComplete();
						if (mQuiting) {
							return;
						}
						try {
							// onTimerComplete's restart notifies before this wait, so wait only while no step
							// may run.
							if (!mReady || mPosition >= max) {
								wait();
							}
						} catch (InterruptedException e) {
						}
					}

					// max starts at 10000 and is read from the progress bar, when one is set, after
					// the first step.
					mPosition = mPosition + 1;
					if (mProgressBar != null) {
						max = mProgressBar.getMax();
						mProgressBar.setProgress(mPosition);
					}
				}

				synchronized (this) {
					Log.i("Timer", "sync2");
					try {
						// Paces steps at about 50 ms; a notify from restart or a lifecycle
						// callback ends the pause early.
						wait(50);
					} catch (InterruptedException e) {
					}
				}
			}

		}
	};

	private void onTimerComplete() {
		Log.i("Timer", "Timer Complete");
		restart();
	}

}
