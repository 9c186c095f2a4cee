/*
 * Dagger factory that builds AlertTagsRepositoryImpl through its no-argument constructor; get()
 * returns a new instance on each call.
 */
package com.alravik.android.news.features.notifications;

import dagger.internal.Factory;

public final class AlertTagsRepositoryImpl_Factory implements Factory<AlertTagsRepositoryImpl> {
  @Override
  public AlertTagsRepositoryImpl get() {
    return newInstance();
  }

  public static AlertTagsRepositoryImpl_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AlertTagsRepositoryImpl newInstance() {
    return new AlertTagsRepositoryImpl();
  }

  /**
   * The holder class delays creating the shared factory until create() first reads INSTANCE.
   */
  private static final class InstanceHolder {
    static final AlertTagsRepositoryImpl_Factory INSTANCE = new AlertTagsRepositoryImpl_Factory();
  }
}
