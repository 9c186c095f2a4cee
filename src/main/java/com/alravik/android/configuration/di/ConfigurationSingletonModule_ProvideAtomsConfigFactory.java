/*
 * Supplies the AtomsConfig binding by calling the module's provideAtomsConfig, either through an
 * instance built by create and read with get, or through the static provideAtomsConfig. The same
 * module reference serves every get call.
 */
package com.alravik.android.configuration.di;

import com.alravik.android.configuration.entities.AtomsConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ConfigurationSingletonModule_ProvideAtomsConfigFactory implements Factory<AtomsConfig> {
  private final ConfigurationSingletonModule module;

  public ConfigurationSingletonModule_ProvideAtomsConfigFactory(ConfigurationSingletonModule module) {
    this.module = module;
  }

  @Override
  public AtomsConfig get() {
    return provideAtomsConfig(module);
  }

  public static ConfigurationSingletonModule_ProvideAtomsConfigFactory create(
      ConfigurationSingletonModule module) {
    return new ConfigurationSingletonModule_ProvideAtomsConfigFactory(module);
  }

  public static AtomsConfig provideAtomsConfig(ConfigurationSingletonModule instance) {
    // A null from the module throws here instead of reaching the code that asked for it.
    return Preconditions.checkNotNullFromProvides(instance.provideAtomsConfig());
  }
}
