/*
 * Moves a text view's size across a screen change in three steps. The launching screen puts its
 * view's size and colour into the intent with addExtras, and the target calls setupReflow, which
 * parks them on its view as a ReflowData tag. captureStartValues takes that tag as the start and
 * removes it, and captureEndValues reads the view's current size and colour. createAnimator
 * animates the size in pixels between the two and sets the end size and colour when the animation
 * ends, so the colour changes in one step at the end.
 */
package com.alravik.android.news.features.base;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alravik.android.news.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.transition.Transition;
import android.transition.TransitionValues;

/**
 * Shared-element transition that carries a text view's size and colour from one screen to the
 * next: the text size and colour animate from the launching view's values to the target's.
 * The launching side passes its values with {@link #addExtras}; the target stores them on its
 * view with {@link #setupReflow}.
 */
public class ReflowText extends Transition {

    /**
     * Intent extra keys, shared by addExtras and setupReflow(Intent, View).
     */
    private static final String EXTRA_TEXT_SIZE = "reflow_text_size";
    private static final String EXTRA_TEXT_COLOR = "reflow_text_color";
    /**
     * Keys under which sizes and colours are stored in TransitionValues.values.
     */
    private static final String PROP_TEXT_SIZE = "reflowText:textSize";
    private static final String PROP_TEXT_COLOR = "reflowText:textColor";
    private static final String[] PROPERTIES = {PROP_TEXT_SIZE, PROP_TEXT_COLOR};

    /** A view whose text can reflow. */
    public interface Reflowable<T extends View> {
        T getView();

        float getTextSize();

        int getTextColor();
    }

    public static class ReflowableTextView implements Reflowable<TextView> {
        private final TextView textView;

        public ReflowableTextView(TextView textView) {
            this.textView = textView;
        }

        @Override
        public TextView getView() {
            return textView;
        }

        @Override
        public float getTextSize() {
            return textView.getTextSize();
        }

        @Override
        public int getTextColor() {
            return textView.getCurrentTextColor();
        }
    }

    /** The values a view starts from; kept as the view's tag during the transition. */
    private static final class ReflowData {
        final float textSize;
        final int textColor;

        ReflowData(float textSize, int textColor) {
            this.textSize = textSize;
            this.textColor = textColor;
        }
    }

    public ReflowText() {
    }

    public ReflowText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Puts the launching view's text size and colour into the intent. */
    public static void addExtras(Intent intent, Reflowable<?> reflowable) {
        // With no view there is nothing to read, so the intent gets no extras and the target's
        // setupReflow sets no tag.
        if (reflowable == null || reflowable.getView() == null) {
            return;
        }
        intent.putExtra(EXTRA_TEXT_SIZE, reflowable.getTextSize());
        intent.putExtra(EXTRA_TEXT_COLOR, reflowable.getTextColor());
    }

    /** Stores the values the intent carries on the target view, for the entering transition. */
    public static void setupReflow(Intent intent, View view) {
        // The size extra decides: without it no tag is set and no start values are captured. A
        // missing colour falls back to 0.
        if (intent == null || view == null || !intent.hasExtra(EXTRA_TEXT_SIZE)) {
            return;
        }
        view.setTag(R.id.tag_reflow_data, new ReflowData(intent.getFloatExtra(EXTRA_TEXT_SIZE, 0f),
                intent.getIntExtra(EXTRA_TEXT_COLOR, 0)));
    }

    /** Stores the view's own current values, for the returning transition. */
    public static void setupReflow(Reflowable<?> reflowable) {
        if (reflowable == null || reflowable.getView() == null) {
            return;
        }
        // Stores what the view shows now, so a transition started later animates from these
        // values.
        reflowable.getView().setTag(R.id.tag_reflow_data, new ReflowData(reflowable.getTextSize(), reflowable.getTextColor()));
    }

    @Override
    public String[] getTransitionProperties() {
        return PROPERTIES;
    }

    @Override
    public void captureStartValues(@NonNull TransitionValues transitionValues) {
        Object data = transitionValues.view.getTag(R.id.tag_reflow_data);
        // Only a ReflowData tag counts; any other tag under that id leaves the start values empty.
        if (data instanceof ReflowData) {
            transitionValues.values.put(PROP_TEXT_SIZE, ((ReflowData) data).textSize);
            transitionValues.values.put(PROP_TEXT_COLOR, ((ReflowData) data).textColor);
            // Clearing the tag makes the stored values serve one transition; a later one without a
            // new setupReflow gets no start values and no animator.
            transitionValues.view.setTag(R.id.tag_reflow_data, null);
        }
    }

    @Override
    public void captureEndValues(@NonNull TransitionValues transitionValues) {
        // End values come from what the view shows after the change; a view that is not a TextView
        // gets none.
        if (transitionValues.view instanceof TextView) {
            TextView textView = (TextView) transitionValues.view;
            transitionValues.values.put(PROP_TEXT_SIZE, textView.getTextSize());
            transitionValues.values.put(PROP_TEXT_COLOR, textView.getCurrentTextColor());
        }
    }

    @Nullable
    @Override
    public Animator createAnimator(@NonNull ViewGroup sceneRoot, @Nullable TransitionValues startValues,
                                   @Nullable TransitionValues endValues) {
        // No animator unless both sides carry a size and the end view is a TextView.
        if (startValues == null || endValues == null || !(endValues.view instanceof TextView)
                || !startValues.values.containsKey(PROP_TEXT_SIZE) || !endValues.values.containsKey(PROP_TEXT_SIZE)) {
            return null;
        }
        final TextView textView = (TextView) endValues.view;
        // put boxed the values, so these casts unbox the Float and the Integer.
        final float startSize = (Float) startValues.values.get(PROP_TEXT_SIZE);
        final float endSize = (Float) endValues.values.get(PROP_TEXT_SIZE);
        final int endColor = (Integer) endValues.values.get(PROP_TEXT_COLOR);
        // Sizes are in pixels, as getTextSize returns them: a start of 48 and an end of 24 run the
        // text from 48px down to 24px, each frame applied with COMPLEX_UNIT_PX.
        ValueAnimator animator = ValueAnimator.ofFloat(startSize, endSize);
        animator.addUpdateListener(animation ->
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Float) animation.getAnimatedValue()));
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Setting the end size again fixes the exact value after the last frame, and the
                // colour changes to the end colour only here.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, endSize);
                textView.setTextColor(endColor);
            }
        });
        return animator;
    }
}
