package com.qualelio.taoshare;

import android.app.Application;

import com.qualelio.taoshare.app.AvatarManager;

/**
 * Base {@link android.app.Application} object for the application. 
 * <p>
 * Initializes the application component.
 * </p>
 */
public class TaoShareApplication extends Application {

	@Override
	public void onCreate() {
		
		super.onCreate();
		
        // Application.onCreate runs once per process, before any activity or service is created.
        AvatarManager.init(this);
	}
}
