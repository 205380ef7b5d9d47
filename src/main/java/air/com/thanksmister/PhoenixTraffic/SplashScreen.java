/*
 * Splash activity that shows its layout and starts a background countdown, then opens
 * DashboardScreen and finishes itself. The countdown thread checks every 100 ms and stops after
 * 2000 ms, or sooner once the activity is paused or active is false. getRoutesService starts
 * TrafficService with a result receiver. The service's results update the shared application
 * object, and both the running result and the finished result start another countdown.
 */
package air.com.thanksmister.PhoenixTraffic;

import air.com.thanksmister.PhoenixTraffic.receivers.ServiceResultReceiver;
import air.com.thanksmister.PhoenixTraffic.service.TrafficService;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

/**
 * Splash screen shown for up to two seconds before the dashboard is opened.
 */
public class SplashScreen extends Activity implements ServiceResultReceiver.Receiver {
	
	/**
	 * Set in onPause and onResume and read by the countdown thread, so pausing ends the wait
	 * early.
	 */
	Boolean paused=false;
	Boolean active=true;
	long splashtime=2000; // 2 seconds
	Handler handler;
	
    static final String TAG = "SplashScreen";
    
	private PhoenixTraffic phoenixtraffic;
    private ServiceResultReceiver receiver;
	 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 setContentView(R.layout.splash);
		 phoenixtraffic = (PhoenixTraffic)getApplication();
		 
		 startSplashScreen();
	}
	

	@Override
	public void onDestroy() {
	    super.onDestroy();
	}

	@Override
	public void onResume() {
	    super.onResume();
	    paused = false;
	}

	@Override
	public void onPause() {
	    super.onPause();
	    paused = true;
	}
	
	protected void showMainScreen() {
	 	Intent intent = new Intent(this, DashboardScreen.class);
        startActivity(intent);
        finish();
	}
	
	protected void getRoutesService() {
		Log.d(TAG, "Start Service");
        // The receiver delivers its results through a Handler bound to the looper of the thread
        // that calls this method.
        receiver = new ServiceResultReceiver(new Handler());
        receiver.setReceiver(this);
        Intent service = new Intent(Intent.ACTION_SEND, null, this, TrafficService.class);
        // The service reads the receiver back from the intent under the "resultReceiver" key.
        service.putExtra("resultReceiver", receiver);
        startService(service);
	}
	
	protected void startSplashScreen() {
		Thread splashThread = new Thread() {
		    @Override
		    public void run() {
		        int waited = 0;
		        try {
		            // At the full length this loop runs 20 times, since 20 × 100 ms = 2000 ms.
		            while(active && (!paused) && (waited < splashtime)) {
		                sleep(100);
		                waited += 100;
		            }
		        } catch(InterruptedException e) {
		            // do nothing
		        } finally {
		            // Runs even when the thread is interrupted, so the next screen always opens
		            // once the loop ends.
		            showMainScreen();
		        }
		    }
		};
		splashThread.start();
	}
	
	@Override
	public void onReceiveResult(int resultCode, Bundle resultData) {
		  // Code 1 means the service is running, 2 means an error with its text in EXTRA_TEXT, and
		  // 3 means it has finished with the route list under "routes".
		  switch (resultCode) {
	        case 1:
	            Log.d(TAG, "Service Running");
	            phoenixtraffic.serviceRunning = true;
	            startSplashScreen();
	            break;
	        case 2:
	            String error = resultData.getString(Intent.EXTRA_TEXT);
	            Log.e(TAG, "Service Error: " + error);
	            Toast.makeText(SplashScreen.this, getResources().getString(R.string.error_loading_data), Toast.LENGTH_LONG).show();
	            break;
	        case 3:
	        	// The route list is stored on the shared application object so later screens can
	        	// reach it through getRoutes.
	        	phoenixtraffic.routes = resultData.getParcelableArrayList("routes");
	        	startSplashScreen();
	            Log.d(TAG, "Service Finished");
	            break;
	            
	    } 
	}


	
}
