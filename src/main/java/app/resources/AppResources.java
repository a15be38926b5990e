package app.resources;

import android.content.Context;

/**
 * Gives code without a screen of its own the application's context; SplashScreen sets it.
 */
public enum AppResources {
	INSTANCE;

	private Context context;

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}
}
