/*
 * Smoke test of the launch path under Robolectric. It sets up the splash activity and advances the
 * main looper by two seconds so the splash's timed work runs. It then takes the intent the splash
 * started, builds that activity from the same intent and prints what opened and, for the web
 * screen, the url it loaded. Nothing is asserted, so only a thrown exception fails the test.
 */
package com.lanmeria;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start with Robolectric as its host: the launcher starts the splash, lets the fade run
 * to its end and starts the screen that the splash asked for.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Activity splash = Robolectric.setupActivity(SplashActivity.class);
        System.out.println("opened: " + splash.getClass().getSimpleName());
        // Advances the looper clock by two seconds; if the splash waited longer, no activity would
        // have been started yet and next would be null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Gets the class from the component name of the started intent, so whichever screen the
        // splash picked is the one tested.
        Class<? extends Activity> screenClass = Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class);
        // Building from the same intent passes its extras, such as a url, to the screen.
        Activity screen = Robolectric.buildActivity(screenClass, next).setup().get();
        System.out.println("opened: " + screen.getClass().getSimpleName());
        // Only the web screen has a web view whose loaded url can be printed.
        if (screen instanceof WrapperWebActivity) {
            System.out.println("loaded: " + shadowOf(((WrapperWebActivity) screen).wv).getLastLoadedUrl());
        }
    }
}
