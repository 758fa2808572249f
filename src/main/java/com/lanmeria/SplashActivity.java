/*
 * Shows the splash layout and fades in the logo; when the fade ends, SplashAnimation checks the
 * network and calls back one of the two switch methods below to open either the web screen or the
 * offline screen.
 */
package com.lanmeria;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

public class SplashActivity extends Activity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_screen);

        ImageView splashLogo = (ImageView) findViewById(R.id.splash_logo);

        Animation myFade = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        splashLogo.startAnimation(myFade);
        // The listener holds this activity, so its end-of-fade callback can call the switch
        // methods.
        myFade.setAnimationListener(new SplashAnimation(this));
	}


	public void switchToMainActivity() {
		Intent intent = new Intent(this, WrapperWebActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
		// finish() takes the splash off the back stack, so pressing Back on the next screen does
		// not return here.
		finish();
	
	}
	
	public void switchToOfflineActivity() {
		Intent intent = new Intent(this, OfflineActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
		finish();
	}
}
