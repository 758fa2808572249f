/*
 * Waits for the end of the splash fade, checks connectivity through NetworkMonitor, and tells the
 * owning SplashActivity to open the web or offline screen; start and repeat events do nothing.
 */
package com.lanmeria;

import android.view.animation.Animation;

import com.lanmeria.util.NetworkMonitor;

public class SplashAnimation  implements Animation.AnimationListener {

	SplashActivity act;
	SplashAnimation (SplashActivity act) {
		this.act = act;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		boolean isOnline = NetworkMonitor.isOnline(act);
		if(isOnline) {
			act.switchToMainActivity();
		} else {
			act.switchToOfflineActivity();	
		}	
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
