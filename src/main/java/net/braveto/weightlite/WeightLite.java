package net.braveto.weightlite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

public class WeightLite extends Activity 
{
	Thread startThread;

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_weight_lite);
		
	}

	@Override
	protected void onStart() 
	{
		super.onStart();
		
		// Waits 500 ms off the UI thread, then opens MainActivity and finishes this one, so Back
		// never returns here. onStop cancels a wait that has not ended, so a restarted splash opens
		// MainActivity once.
		startThread = new Thread(new Runnable() 
		{
			@Override
			public void run() 
			{
				try 
				{
					Thread.sleep(500);
					Intent intent = new Intent(WeightLite.this,MainActivity.class);
					startActivity(intent);
					finish();
				} 
				catch (Exception e) 
				{
					Log.d("weight", "WeightLite : run() error!");
				}
			}
		});
		startThread.start();
	}
	
	@Override
	protected void onStop() 
	{
		startThread.interrupt();
		super.onStop();
	}
	
}
