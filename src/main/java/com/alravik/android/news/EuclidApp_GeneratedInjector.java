/*
 * Declares one method that takes an EuclidApp instance to inject its dependencies.
 */
package com.alravik.android.news;

public interface EuclidApp_GeneratedInjector {
  void injectEuclidApp(EuclidApp euclidApp);
}
