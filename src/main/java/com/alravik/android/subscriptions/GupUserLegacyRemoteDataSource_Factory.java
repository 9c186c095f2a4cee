/*
 * Supplies GupUserLegacyRemoteDataSource objects that need no dependencies. The factory itself is
 * one shared instance, while get() makes a new data source on each call.
 */
package com.alravik.android.subscriptions;

import dagger.internal.Factory;

public final class GupUserLegacyRemoteDataSource_Factory implements Factory<GupUserLegacyRemoteDataSource> {
  @Override
  public GupUserLegacyRemoteDataSource get() {
    return newInstance();
  }

  public static GupUserLegacyRemoteDataSource_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static GupUserLegacyRemoteDataSource newInstance() {
    return new GupUserLegacyRemoteDataSource();
  }

  /**
   * Loaded on the first create() call; class initialization builds INSTANCE exactly once.
   */
  private static final class InstanceHolder {
    static final GupUserLegacyRemoteDataSource_Factory INSTANCE = new GupUserLegacyRemoteDataSource_Factory();
  }
}
