// Stand-in for the Taboola SDK (not served by the registry): what a recommendation unit reports.
package com.taboola.android.listeners;

public abstract class TBLClassicListener {
    public void onAdReceiveSuccess() {
    }

    public void onAdReceiveFail(String error) {
    }
}
