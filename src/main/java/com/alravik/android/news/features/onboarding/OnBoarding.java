/*
 * Pairs the onboarding screen's view contract with a presenter, which also takes the onboarding
 * view's done and keyboard callbacks through its inherited listener.
 */
package com.alravik.android.news.features.onboarding;

import android.content.Context;

public interface OnBoarding {
    interface View {
        Context getApplicationContext();

        void hideKeyboard();
        void proceedToFront();
        void displayOnBoarding();
    }

    interface Presenter extends OnBoardingView.OnBoardingInteractionListener {
        void onPostResume();
    }
}
