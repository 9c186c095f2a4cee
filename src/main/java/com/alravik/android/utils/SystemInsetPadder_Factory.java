/*
 * Supplies SystemInsetPadder objects for Dagger: get and newInstance build a fresh padder on every
 * call, while create returns one shared factory, created lazily on first use through
 * InstanceHolder.
 */
package com.alravik.android.utils;

import dagger.internal.Factory;

public final class SystemInsetPadder_Factory implements Factory<SystemInsetPadder> {
    @Override
    public SystemInsetPadder get() { return newInstance(); }

    public static SystemInsetPadder_Factory create() { return InstanceHolder.INSTANCE; }

    public static SystemInsetPadder newInstance() { return new SystemInsetPadder(); }

    private static final class InstanceHolder {
        static final SystemInsetPadder_Factory INSTANCE = new SystemInsetPadder_Factory();
    }
}
