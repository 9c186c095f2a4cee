package com.alravik.android.ads;

import dagger.internal.Factory;

/**
 * Stateless factory shared as one lazily created instance; each get still returns a new
 * SelmeMexManager.
 */
public final class SelmeMexManager_Factory implements Factory<SelmeMexManager> {
  @Override
  public SelmeMexManager get() {
    return newInstance();
  }

  public static SelmeMexManager_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SelmeMexManager newInstance() {
    return new SelmeMexManager();
  }

  private static final class InstanceHolder {
    static final SelmeMexManager_Factory INSTANCE = new SelmeMexManager_Factory();
  }
}
