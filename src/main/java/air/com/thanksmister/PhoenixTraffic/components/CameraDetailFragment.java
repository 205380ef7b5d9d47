/*
 * Shows one camera image and reloads it automatically: each successful load starts a 30-second
 * countdown, and the countdown's finish triggers another load. The camera comes from saved state
 * if present, otherwise from the arguments set by newInstance. The first load starts when the view
 * is created. Load results arrive through loaderResult, which restarts the timer and reports
 * loading and loaded states to the host activity; the host must implement CameraDetailListener.
 * Pausing or stopping cancels the timer, and destroying the fragment cancels both the timer and
 * any pending load.
 */
package air.com.thanksmister.PhoenixTraffic.components;

import air.com.thanksmister.PhoenixTraffic.R;
import air.com.thanksmister.PhoenixTraffic.listeners.CameraDetailListener;
import air.com.thanksmister.PhoenixTraffic.model.vo.RouteCamera;
import air.com.thanksmister.PhoenixTraffic.utils.CountDownTimer;
import air.com.thanksmister.PhoenixTraffic.utils.ImageLoader;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;

public class CameraDetailFragment extends SherlockFragment {
	
	static final String TAG = CameraDetailFragment.class.getSimpleName();
		
	private View viewer = null;
	private RouteCamera camera; 
    private ImageView imageView;
	/**
	 * Restarted only by a successful load, so after a pause the automatic refresh resumes only
	 * once another load succeeds.
	 */
	ImageCountDownTimer countDownTimer;
	
	/**
	 * The countdown lasts 30 * 1000 = 30000 ms. The 1000 ms tick interval only drives the empty
	 * onTick.
	 */
	private final long startTime = 30 * 1000;
	private final long interval = 1 * 1000;
	private ImageLoader imageLoader;
	
	CameraDetailListener listener;
	RetainedFragment workFragment;
	
	public static final String CAMERA = "air.com.thanksmister.PhoenixTraffic.components.CameraDetailFragment." + "CAMERA";
			
	public CameraDetailFragment() {
	}
	
	/**
	 * Putting the camera in the arguments bundle lets it survive recreation, when the framework
	 * rebuilds the fragment through the empty constructor.
	 */
	public static CameraDetailFragment newInstance(RouteCamera camera) {
	    CameraDetailFragment f = new CameraDetailFragment();
	    Bundle args = new Bundle();
	    args.putParcelable(CAMERA, camera);
	    f.setArguments(args);
	    return f;
	}
	
	@Override 
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "create: " + savedInstanceState);
		// loaderResult is a field initializer, so it is already set at construction and can be
		// handed to the loader here. The null checks keep one loader and one timer per instance.
		if(imageLoader == null)
			imageLoader = new ImageLoader(loaderResult);
		if(countDownTimer == null)
			countDownTimer = new ImageCountDownTimer(startTime, interval);		
	}
	
	@Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Without a container there is nothing to attach to, so no view is built and no load
		// starts.
		if(container == null) {
            return null;
        } else {
    		Log.d(TAG, "create view: " + savedInstanceState);
	    	viewer = inflater.inflate(R.layout.detail_fragment, container, false);
	        imageView = (ImageView) viewer.findViewById(R.id.detailImageView);
	        
	        // Saved state takes precedence over the arguments, since it holds the camera last kept
	        // by onSaveInstanceState.
	        if(savedInstanceState != null) {
	    		camera = savedInstanceState.getParcelable(CAMERA);
	    	} else if (getArguments() != null) {
                Bundle args = getArguments();
                camera = args.getParcelable(CAMERA); 
            } 

	    	if(camera != null) {
	    		Log.d(TAG, "camera: " + camera.getCamera());
	    		imageLoader.loadFile(camera.getCamera(), imageView);
	    	}
	    	
	        return viewer;
        }
    }
	
	@Override
	public void onAttach(Activity activity) {
	    super.onAttach(activity);
	    try {
	    	// The cast fails unless the host implements CameraDetailListener; the rethrown
	    	// exception names the activity.
	    	listener = (CameraDetailListener) activity;
	    } catch (ClassCastException e) {
	    	throw new ClassCastException(activity.toString() + " must implement CameraDetailListener");
	    }
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable(CAMERA, camera);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();

		// Cancels the timer and any pending load, then drops both references.
		if(countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
		
		if(imageLoader != null) {
			imageLoader.cancelFile();
			imageLoader = null;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		Log.d(TAG, "pause");
		// Stops the pending automatic refresh while the fragment is not in the foreground;
		// onResume does not restart it.
		countDownTimer.cancel();
	}
	
	@Override
	public void onStop() {
		super.onStop();
		Log.d(TAG, "stop");
		countDownTimer.cancel();
	}
	
	public void refreshCamera() {
		// Manual reload for the activity's refresh item; does nothing until a camera has been set.
		if(camera != null)
			imageLoader.loadFile(camera.getCamera(), imageView);
	}
	
	protected void updateCamera(RouteCamera camera) {
		// Skipped when no view has been created, since imageView would not exist yet.
		if(viewer != null) {
			Log.d(TAG, "update camera: " + camera);
			imageLoader.loadFile(camera.getCamera(), imageView);
		}
	}	
	
	protected void onTimerComplete() {
		// Cancels the finished timer and reloads; the next successful load starts the timer again.
		if(camera != null) {
			countDownTimer.cancel();
			updateCamera(camera);
		}
	}

	/** Image load result callback: restarts the refresh timer and reports the loading state to the listener. */
	ImageLoader.ImageLoaderResult loaderResult = new ImageLoader.ImageLoaderResult() {
		// The loader reports a status string. "success" restarts the countdown and hides the
		// spinner. "failure" shows a toast and hides the spinner without restarting the countdown,
		// so automatic refresh stops. "cancel" is ignored, and "loading" shows the spinner.
		@Override
		public void getResult(String result) {
			if (result.equals("success")) {
				countDownTimer.start();	
				listener.onCameraLoaded();
			} else if (result.equals("failure")) {
				Toast.makeText(CameraDetailFragment.this.getActivity(), "Error loading camera", 2000).show();
				listener.onCameraLoaded();
			} else if (result.equals("cancel")) {
				//Do nothing if we decided to cancel
			} else if (result.equals("loading")) { 
				listener.onCameraLoading();
			}
		}
	};
	
	/**
	 * Only onFinish matters: it hands control to onTimerComplete, which reloads the image.
	 */
	public class ImageCountDownTimer extends CountDownTimer {

		public ImageCountDownTimer(long startTime, long interval) {
			super(startTime, interval);
		}

		@Override
		public void onFinish() {
			onTimerComplete();
		}

		@Override
		public void onTick(long millisUntilFinished) {
		}
	}

	
}
