/*
 * Animates onboarding pages as the pager scrolls. Pages more than one position away are hidden,
 * while pages within one position stay opaque and instead shift and fade their own child views.
 * Each page can hold middle, left and right variants of its icon, title and description. The
 * middle set fades out as the page leaves the centre, and a side set fades in past the halfway
 * point, while the translation holds these children in place on screen.
 */
package com.alravik.android.news.features.onboarding;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.alravik.android.news.R;

public class OnBoardingPageTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View view, float position) {
        if (position < -1) { // [-Infinity,-1)
            view.setAlpha(0);
        } else if (position <= 1) { // [-1,1]
            final float width = view.getWidth();

            // Cancels the pager's own horizontal slide of the page, so the children stay put and
            // only their alpha changes; e.g. width 1080 at position 0.5 gives -540.
            float transitionPercentage = (width * -position);
            // Peaks at 1 for the centred page and falls to 0 at position ±0.5; e.g. position 0.25
            // gives 0.5.
            float alphaOfDecorationMiddle = (1 - Math.abs(2 * position));
            // Positive only past position 0.5, reaching 1 at position 1; the right variant mirrors
            // this for negative positions, so at 0.75 left is 0.5 while middle is -0.5.
            float alphaOfDecorationLeft = (2 * position - 1);
            float alphaOfDecorationRight = (2 * -position - 1);

            // The page itself stays opaque because its children carry the fade.
            view.setAlpha(1);

            View infoIconView = view.findViewById(R.id.on_boarding_info_icon);
            View infoIconViewLeft = view.findViewById(R.id.on_boarding_info_icon_left);
            View infoIconViewRight = view.findViewById(R.id.on_boarding_info_icon_right);
            setViewTranslationAndAlphaForView(infoIconView, transitionPercentage, alphaOfDecorationMiddle);
            setViewTranslationAndAlphaForView(infoIconViewLeft, transitionPercentage, alphaOfDecorationLeft);
            setViewTranslationAndAlphaForView(infoIconViewRight, transitionPercentage, alphaOfDecorationRight);

            View titleView = view.findViewById(R.id.onboarding_title);
            View titleViewLeft = view.findViewById(R.id.onboarding_title_left);
            View titleViewRight = view.findViewById(R.id.onboarding_title_right);
            setViewTranslationAndAlphaForView(titleView, transitionPercentage, alphaOfDecorationMiddle);
            setViewTranslationAndAlphaForView(titleViewLeft, transitionPercentage, alphaOfDecorationLeft);
            setViewTranslationAndAlphaForView(titleViewRight, transitionPercentage, alphaOfDecorationRight);

            View descriptionView = view.findViewById(R.id.onboarding_description);
            View descriptionViewLeft = view.findViewById(R.id.onboarding_description_left);
            View descriptionViewRight = view.findViewById(R.id.onboarding_description_right);
            setViewTranslationAndAlphaForView(descriptionView,transitionPercentage, alphaOfDecorationMiddle);
            setViewTranslationAndAlphaForView(descriptionViewLeft,transitionPercentage, alphaOfDecorationLeft);
            setViewTranslationAndAlphaForView(descriptionViewRight,transitionPercentage, alphaOfDecorationRight);

            View wearViewWrapper = view.findViewById(R.id.on_boarding_wear_wrapper);
            setViewTranslationAndAlphaForView(wearViewWrapper, transitionPercentage, alphaOfDecorationMiddle);
        } else { // (1,+Infinity]
            view.setAlpha(0);
        }
    }

    /**
     * The second float is applied as alpha; null views are skipped because a page layout may lack
     * any of these ids.
     */
    private void setViewTranslationAndAlphaForView(View infoIconView, float transitionPercentageHorizontal, float transitionPercentageVertical) {
        if(infoIconView != null) {
            infoIconView.setTranslationX(transitionPercentageHorizontal);
            infoIconView.setAlpha(transitionPercentageVertical);
        }
    }
}
