/*
 * Process-wide holder of a cold-start flag. The single instance is created when the nested holder
 * class is first loaded, and the flag starts true until something calls setIsColdStart.
 */
package com.alravik.android.news.features.front;

public class ApplicationState {

    private boolean isColdStart = true;

    private ApplicationState() {
        // Singleton by enforcing the usage on getInstance
    }

    public static ApplicationState getInstance() {
        return ApplicationStateHolder.instance;
    }

    public boolean getIsColdStart() {
        return this.isColdStart;
    }

    public void setIsColdStart(boolean isColdStart) {
        this.isColdStart = isColdStart;
    }

    public static class ApplicationStateHolder {
        public static final ApplicationState instance = new ApplicationState();
    }
}
