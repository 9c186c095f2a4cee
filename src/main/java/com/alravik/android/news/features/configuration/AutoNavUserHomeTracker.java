package com.alravik.android.news.features.configuration;

/**
 * <b>DESCRIPTION</b><br>
 * Convenient class for handling auto nav to user home<br>
 * Call update methods whenever something is interacted with.<br><br>
 * <b>USAGE</b><br>
 * {@code
 * <pre>
 *  Set up timer, default is always false<br>
 *  AutoNavUserHomeTracker.setAutoNavUserHomeInactivityPeriod(timeInForegroundAutoNavMs);
 *
 *  Update on interaction<br>
 *  AutoNavUserHomeTracker.update();
 *
 *  Should we auto restart? Simple call at some foreground lifecycle<br>
 *  if (AutoNavUserHomeTracker.shouldRestart())<br>
 *      launchApplicationActivity(getContext(), nav);<br>
 * </pre>
 * }<br>
 */
public class AutoNavUserHomeTracker {
    protected static final String LOG_TAG = "AutoNavUserHomeTracker";

    /**
     * Starts at class-load time, so until the first update() call the inactivity is measured from
     * then.
     */
    static long epochLastAccessed = System.currentTimeMillis();
    /**
     * -1, together with enabled set to false, means no period has been set.
     */
    static long inactivityPeriod = -1;
    static boolean enabled = false;

    public AutoNavUserHomeTracker() {
        // Static-only utility; creating an instance always fails.
        throw new AssertionError();
    }

    /**
     * Set the inactivity period and enable the functionality of this class.
     * @param inactivityPeriod The period to be set for reloading.
     */
    public static void setAutoNavUserHomeInactivityPeriod(long inactivityPeriod) {
        AutoNavUserHomeTracker.inactivityPeriod = inactivityPeriod;
        // A period of zero or less disables tracking, and shouldRestart then throws.
        enabled = inactivityPeriod > 0;
    }

    /**
     * Will retrieve an indication whether or not the auto-navigation to user home is turned on.
     * @return {@code true} if auto-navigation is enabled.
     */
    public static boolean isAutoNavUserHomeConfigurationSet() {
        return enabled;
    }

    /**
     * Update the current time.
     */
    public static void update() {
        epochLastAccessed = System.currentTimeMillis();
    }

    /**
     * Check if the app should restart based on the inactivity. Calls to {@link AutoNavUserHomeTracker#update()} reset the
     * last access time and this method will report back whether or not more than the inactivity period
     * has passed since then.<br>
     * NOTE: {@link AutoNavUserHomeTracker#setAutoNavUserHomeInactivityPeriod(long)} must be called first to
     * ellicit any response from this method.
     * @return {@code true} if a reset should happen.
     * @throws IllegalStateException if {@link AutoNavUserHomeTracker#setAutoNavUserHomeInactivityPeriod(long)} is not
     * called before this method.
     */
    public static boolean shouldRestart() {
        // Only the enabled flag is checked, so a period that was set and later disabled also
        // throws.
        if (!enabled) {
            throw new IllegalStateException("setAutoNavUserHomeInactivityPeriod() must be called before shouldRestartAndUpdate()");
        }

        boolean retVal = false;

        long epochNow = System.currentTimeMillis();
        // The comparison is strict. With a last access at 10,000 and a period of 60,000, this is
        // true from 70,001 on. A period near Long.MAX_VALUE overflows the sum and reports true.
        // Nothing here resets the time; callers use update().
        if (epochLastAccessed + inactivityPeriod < epochNow) {
            retVal = true;
        }

        return retVal;
    }
}
