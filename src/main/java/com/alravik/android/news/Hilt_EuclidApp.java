/*
 * Gives the application its dependencies from a singleton component. A lazily used
 * ApplicationComponentManager builds that component through the supplier below. A flag keeps field
 * injection to a single pass, even if hiltInternalInject is reached again later.
 */
package com.alravik.android.news;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Generated base of EuclidApp: builds the singleton component on first use and injects the
 * application before ApplicationCore's onCreate runs.
 */
public abstract class Hilt_EuclidApp extends ApplicationCore implements GeneratedComponentManagerHolder {
  private boolean injected = false;

  /**
   * The manager calls this supplier to build the component. It passes the application itself to
   * the context module, so the component's application context is this object.
   */
  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      return DaggerEuclidApp_HiltComponents_SingletonC.builder()
          .applicationContextModule(new ApplicationContextModule(Hilt_EuclidApp.this))
          .build();
    }
  });

  @Override
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    // The manager builds the component on the first call and returns that same component
    // afterwards.
    return this.componentManager().generatedComponent();
  }

  @CallSuper
  @Override
  public void onCreate() {
    // Swapping these two calls would let ApplicationCore's onCreate run while the injected fields
    // are still unset.
    hiltInternalInject();
    super.onCreate();
  }

  protected void hiltInternalInject() {
    // The flag is set before the injector runs, so any repeat call, for example from a subclass,
    // does nothing.
    if (!injected) {
      injected = true;
      ((EuclidApp_GeneratedInjector) generatedComponent()).injectEuclidApp(UnsafeCasts.<EuclidApp>unsafeCast(this));
    }
  }
}
