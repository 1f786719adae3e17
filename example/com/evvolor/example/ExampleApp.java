/*
 * Starts the library once for the whole process, from Application.onCreate, and prints the class
 * name of the Activity that the init callback is later handed.
 */
package com.evvolor.example;

import android.app.Activity;
import android.app.Application;

import com.evvolor.ads.AdLoader;
import com.evvolor.ads.InitCallback;

/** The host game's Application: starts the library once. */
public class ExampleApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AdLoader.initialize(this, new InitCallback() {
            @Override
            public void callback(Activity activity) {
                System.out.println("init: ready in " + activity.getClass().getSimpleName());
            }
        });
    }
}
