/*
 * Application class marked with @HiltAndroidApp as Hilt's dependency-injection root.
 */
package com.alravik.android.news;

import dagger.hilt.android.HiltAndroidApp;

@HiltAndroidApp
public class EuclidApp extends Hilt_EuclidApp {

}
