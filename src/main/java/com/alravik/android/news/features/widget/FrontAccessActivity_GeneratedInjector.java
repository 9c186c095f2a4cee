/*
 * Hilt entry point installed in the activity component; it declares the method Hilt uses to inject
 * FrontAccessActivity's injected fields.
 */
package com.alravik.android.news.features.widget;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = FrontAccessActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface FrontAccessActivity_GeneratedInjector {
  void injectFrontAccessActivity(FrontAccessActivity frontAccessActivity);
}
