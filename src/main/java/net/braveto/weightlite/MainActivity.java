/*
 * Hosts a full-screen SurfaceView redrawn by a background thread, with a text field and a banner
 * ad stacked over it in a FrameLayout. The MainPaint that draws and takes input is created on the
 * first surfaceCreated and then reused, so it outlives surface re-creation. Each surface creation
 * starts a new drawing thread, and surface destruction stops and joins it. Touches and Back go to
 * MainPaint, while lifecycle callbacks pause, resume or destroy the ad and tell MainPaint to reset
 * or free images.
 */
package net.braveto.weightlite;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class MainActivity extends Activity 
{
	CustomView customView;
	
	AdView adView;
	EditText editText;
	
	/**
	 * These fields hold the shared frame timing: the initial 33 only seeds SLEEP_TIME at 66 - 33 =
	 * 33, and the first drawn frame overwrites both.
	 */
	static long START_TIME;
    static long ELAPSED_TIME = 33;
    static final int THREAD_SLEEP = 66;
    static long SLEEP_TIME = THREAD_SLEEP - ELAPSED_TIME;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		Log.d("weight", "MainActivity : onCreate()!");
		
		FrameLayout frameLayout = new FrameLayout(this);
		editText = new EditText(this);
		adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
				
        frameLayout.addView(customView = new CustomView(this));
        frameLayout.addView(editText);
        frameLayout.addView(adView);
        setContentView(frameLayout);
	
		adView.loadAd(new AdRequest.Builder().build());
    }
  
    
	
    @Override
	protected void onStop() 
	{
    	// When the password option is on, MachineInit runs as the activity stops. mainPaint is
    	// still null if no surface was ever created, hence the check.
    	if(customView.mainPaint != null && customView.mainPaint.SetData.passwordOn == true)
    	{
    		customView.mainPaint.MachineInit();
		}
    	super.onStop();
    }
    
    @Override
	public void onPause() 
	{
		if (adView != null) 
		{
			adView.pause();
		}
		super.onPause();
	}
	@Override
	public void onResume() 
	{
		super.onResume();
		if (adView != null) 
		{
			adView.resume();
		}
	}
	 @Override
	  protected void onDestroy()
	  {
	    if (adView != null) 
	    {
	    	adView.destroy();
	    }
	    if(customView.mainPaint != null)
	    {
	    	customView.mainPaint.FreeImage();
	    }
	    
	    System.gc();
		Runtime.getRuntime().gc();
	    super.onDestroy();
	  }

	
	@Override
	public void onBackPressed() 
	{
		// Back does not finish the activity. It is forwarded as a touch-down at (-100, -100), a
		// point outside the screen, and MainPaint decides what happens.
		customView.mainPaint.onScalingTouchDown(-100, -100);
	}
    
 
    private class CustomView extends SurfaceView implements SurfaceHolder.Callback 
	{
    	private MainPaint mainPaint = null;
    	Context context;
    	
    	private CustomViewThread CVThread;
    	
    	public CustomView(Context context) 
    	{
    		super(context);
    		this.context = context;

    		getHolder().addCallback(this);
    	}
		
		@Override
		protected void onDraw(Canvas canvas) 
		{
			if(canvas != null) 
			{
				mainPaint.paint(canvas);		
				// The frame counter wraps from 10000 back to 0, so after this block it stays
				// within 0 to 9999.
				mainPaint.e_Frame ++;
				
				if(mainPaint.e_Frame > 9999)
				{
					mainPaint.e_Frame = 0;
				}
			}
		}
		
		@Override
		public boolean onTouchEvent(MotionEvent event) 
		{
			switch (event.getAction()) 
			{
			case MotionEvent.ACTION_DOWN:
				mainPaint.onScalingTouchDown(event.getX(), event.getY());
				break;
			case MotionEvent.ACTION_UP:
				mainPaint.onScalingTouchUp(event.getX(), event.getY());
				break;
			}
			// Returning true claims the gesture, so the later UP is delivered. Only DOWN and UP
			// are forwarded; moves are ignored.
			return true;
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,int height) 
		{
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) 
		{
			Log.d("weight", "CustomView : surfaceCreated()!");
			CVThread = new CustomViewThread(getHolder(), this);
			
			// A new thread is needed on every creation because a Thread starts only once, but
			// MainPaint is kept so its state survives.
			if(mainPaint == null)
			{
				mainPaint = new MainPaint(context, editText, adView);
			}
			
			CVThread.setRunning(true);
    		CVThread.start();
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) 
		{
			Log.d("weight", "CustomView : surfaceDestroyed()!");
			
			boolean retry = true;
			
			// stop the drawing loop and wait until the drawing thread has finished
			CVThread.setRunning(false);
			
			// The join is retried until it succeeds, so the thread has stopped drawing before the
			// surface goes away.
			while(retry)
			{
				try 
				{
					CVThread.join();
					retry = false;
				} 
				catch (InterruptedException e) 
				{
					Log.d("weight", "CustomView : surfaceDestroyed() error!");
				}
			}
		}  
    }
    
    
    private class CustomViewThread extends Thread
	{
		private CustomView customview;
		private SurfaceHolder surfaceholder; 
		/**
		 * The flag is volatile so that a false written from the UI thread is seen at the loop's
		 * next check.
		 */
		private volatile boolean running = false;
	
		public CustomViewThread(SurfaceHolder surfaceholder, CustomView customview) 
		{
			this.surfaceholder = surfaceholder;
			this.customview = customview;
		}
	
		public void setRunning(boolean run) 
		{
			running = run;
		}
	
		@SuppressLint("WrongCall")
		@Override
		public void run() 
		{
			while(running)
			{
				Canvas canvas = null;
				try 
				{
					// lockCanvas may return null; onDraw then skips painting, and the finally
					// block posts only a canvas that was locked.
					canvas = surfaceholder.lockCanvas(null);
					
					synchronized(surfaceholder)
					{
						START_TIME = System.currentTimeMillis();
						customview.onDraw(canvas);
						ELAPSED_TIME = System.currentTimeMillis() - START_TIME;
						// The sleep pads each frame to 66 ms with a floor of 10: a 20 ms draw
						// sleeps 46 ms, and a 60 ms draw sleeps 10 ms rather than 6.
						SLEEP_TIME = THREAD_SLEEP - ELAPSED_TIME;
						if(SLEEP_TIME < 10)
						{
							SLEEP_TIME = 10;
						}
						Thread.sleep(SLEEP_TIME);
					}
				}
				catch(Exception e)
				{	
					Log.d("weight", "CustomViewThread : run() error!");
				}
				finally
				{
					if(canvas != null)
					{
						surfaceholder.unlockCanvasAndPost(canvas);
					}
				}
			}		
	    }
	}
}
