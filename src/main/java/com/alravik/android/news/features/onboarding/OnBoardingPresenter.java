/*
 * Presenter that shows onboarding after resume, records acknowledgement in preferences before
 * moving to the front screen when done, and passes keyboard dismissal to the view.
 */
package com.alravik.android.news.features.onboarding;

public class OnBoardingPresenter implements OnBoarding.Presenter {
    protected OnBoarding.View view;

    public OnBoardingPresenter(OnBoarding.View view) {
        this.view = view;
    }

    @Override
    public void onPostResume() {
        view.displayOnBoarding();
    }

    @Override
    public void onDone() {
        OnBoardingView.setOnBoardingAcknowledged(view.getApplicationContext());
        view.proceedToFront();
    }

    @Override
    public void onKeyboardNotNeeded(){
        view.hideKeyboard();
    }
}
