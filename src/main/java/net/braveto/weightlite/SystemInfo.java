/*
 * Reads the window's visible display frame once at construction. From it, it derives scale factors
 * between a 720 × 1230 base layout and the real screen, the density, and the banner ad's height
 * and fit. Every value is fixed after the constructor and read through getters.
 */
package net.braveto.weightlite;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.Window;

public class SystemInfo 
{
	/////////////////////////////////////////////////////////////////////////////////
	private int statusBarHeight;
	private int screenWidth;				// visible display width
	private int screenHeight;				// visible display height
	
	private float scaledX;					// stretch x scale
	private float scaledY;					// stretch y scale
	private float scalingX;					// scaling x 
	private float scalingY;					// scaling y
	
	private float density;					// screen density(ratio)
	private int screenDensity;				// screen density(ppi)
	
	private int adHeight;

	private boolean isAdPublishable;
	
	private int adBottomMargin;
	
	/////////////////////////////////////////////////////////////////////////////////
	static final int BASE_RESOURCE_SCREEN_X = 720;
	static final int BASE_RESOURCE_SCREEN_Y = 1230;
	static final int AD_HEIGHT_IN_DP = 50;
	static final int BASE_AD_AREA_MAX_HEIGHT = 145;
	
	/////////////////////////////////////////////////////////////////////////////////
	public SystemInfo(Context context)
	{
		Rect rect = new Rect();
		Window window = ((Activity)context).getWindow();
		window.getDecorView().getWindowVisibleDisplayFrame(rect);
		// The visible frame's top offset is taken as the status bar height, and the height below
		// excludes it.
		statusBarHeight = rect.top;
		screenWidth = rect.right - rect.left;
		screenHeight = rect.bottom - rect.top;
		
		// Example: a visible area of 1080 × 1845 gives scaledX = scaledY = 1.5, and scalingX =
		// scalingY ≈ 0.667.
		scaledX = (float)screenWidth / BASE_RESOURCE_SCREEN_X;
		scaledY = (float)screenHeight / BASE_RESOURCE_SCREEN_Y;
		scalingX = (float)BASE_RESOURCE_SCREEN_X / screenWidth;
		scalingY = (float)BASE_RESOURCE_SCREEN_Y / screenHeight;
		
		density = context.getResources().getDisplayMetrics().density;
		screenDensity = (int)(density * 160);
		
		// 50 dp at density 3.0 is 150 px. At scaledY 1.5 the area allows (int)217.5 = 217 px, so
		// the ad fits.
		adHeight = (int)(AD_HEIGHT_IN_DP * density);
		int adAreaHeight = (int)(BASE_AD_AREA_MAX_HEIGHT * scaledY);
		
		if(adHeight > adAreaHeight)
		{
			isAdPublishable = false;
		}
		else
		{
			isAdPublishable = true;
		}
		
		adBottomMargin = 0;
		// An ad taller than its area gets a negative margin equal to the overflow, for example 145
		// - 150 = -5 at scaledY 1.0 and density 3.0. Otherwise the margin stays 0.
		if(adHeight > adAreaHeight)
		{
			adBottomMargin = adAreaHeight - adHeight;
		}
		
	}

	/////////////////////////////////////////////////////////////////////////////////
	public int getScreenWidth()
	{
		return screenWidth;
	}
	
	public int getScreenHeight()
	{
		return screenHeight;
	}
	
	public int getStatusBarHeight()
	{
		return statusBarHeight;
	}
	
	public float getScaledX()
	{
		return scaledX;
	}
	
	public float getScaledY()
	{
		return scaledY;
	}
	
	public float getScalingX()
	{
		return scalingX;
	}
	
	public float getScalingY()
	{
		return scalingY;
	}
	
	public float getDensity()
	{
		return density;
	}
	
	public int getScreenDensity()
	{
		return screenDensity;
	}
	
	public int getAdHeight()
	{
		return adHeight;
	}
	
	public boolean isAdPublishable()
	{
		return isAdPublishable;
	}

	public int getAdBottomMargin()
	{
		return adBottomMargin;
	}
}
