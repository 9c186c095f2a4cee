/*
 * Base for content screens that react to the ad-free subscription feature. onCreate seeds adFree
 * from current access, then observes the feature's LiveData and recreates the activity whenever
 * access flips. A second observer closes the ad-free toast on billing failures, ignoring the first
 * delivered value. The toast view is shared state, set by showAdFreeToast or setAdFreeToastView
 * and closed through closeAdFreeToast.
 */
package com.alravik.android.news.features.base;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.alravik.android.features.SubscriptionFeature;
import com.alravik.android.news.features.base.front.FrontUtils;
import com.alravik.android.news.features.base.view.AdFreeDialogView;
import com.alravik.android.news.features.base.view.AdFreeToastView;
import com.alravik.android.subscriptions.SubscriptionManager;

public abstract class AdFreeContentActivity extends ContentActivity implements AdFreeDialogView.VisibilityCallback {

    /**
     * Seeded during onCreate, so subclass code running after super.onCreate already sees the
     * current access state.
     */
    protected boolean adFree = false;
    protected AdFreeToastView adFreeToastView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLiveData();
    }

    private void initLiveData(){
        adFree = SubscriptionManager.hasFeatureAccess(this, SubscriptionFeature.AdFree.getId());
        LiveData<Boolean> adFreeLiveData = SubscriptionManager.getFeatureAccessLiveData(SubscriptionFeature.AdFree.getId());
        if (adFreeLiveData != null) {
            // Observing with the activity as owner ties the subscription to its lifecycle; the
            // comparison below keeps a delivered value equal to the seeded one from triggering a
            // recreate.
            adFreeLiveData.observe(this, new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean adFreeAccess) {
                    if (adFree != adFreeAccess) {
                        adFree = adFreeAccess;
                        adFreeAccessStateChanged();
                    }
                }
            });
        }

        SubscriptionManager.getIabFailureLiveData().observe(this, new Observer<Boolean>() {
            // Starts false so the first value delivered, whatever its source, never closes the
            // toast; only later true values do.
            boolean dontCloseFirstCall = false;
            @Override
            public void onChanged(Boolean iabFailure) {
                if(dontCloseFirstCall && iabFailure){
                    closeAdFreeToast();
                }
                dontCloseFirstCall = true;
            }
        });
    }

    /**
     * Closes the toast before recreate, so it is dismissed before the activity is rebuilt under
     * the new adFree value.
     */
    public void adFreeAccessStateChanged() {
        closeAdFreeToast();
        recreate();
    }

    public void setAdFreeToastView(AdFreeToastView view) {
        adFreeToastView = view;
    }

    public void closeAdFreeToast(){
        if (adFreeToastView != null) {
            adFreeToastView.closeProgramatically();
        }
    }

    @Override
    public void onAdFreeDialogOpen() {

    }

    @Override
    public void onAdFreeDialogClosed() {

    }

    /**
     * Replaces any stored toast reference with the one FrontUtils returns, passing this activity
     * both as host and as the dialog visibility callback.
     */
    public void showAdFreeToast(ViewGroup parentView, String trackFromPage) {
        adFreeToastView = FrontUtils.showAdFreeToast(this, parentView, this, trackFromPage);
    }
}
