/*
 * A LinearLayout that inflates a message and two tappable action texts and appears and disappears
 * with slide animations. Callers set the texts, colours and click handlers, then call show and
 * later dismiss. setState is passed on to an optional SnackbarStateListener, which holds the bar's
 * state.
 */
package com.alravik.android.news.features.base.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.StringRes;

import com.alravik.android.news.R;

/**
 * A simple view that acts as a snackbar. Shows a positive and negative action,
 * plus there is a message.
 */
public class FrontSnackBar extends LinearLayout {

  public static final int LENGTH_SHORT = 1000;
  public static final int LENGTH_LONG = 15000;

  /**
   * Kept from init to resolve string resources in setMessageText(int).
   */
  private Context context;
  private TextView postiveAction;
  private TextView negativeAction;
  private TextView message;
  private SnackbarStateListener listener;


  public FrontSnackBar(Context context) {
    super(context);
    init(context);
  }

  public FrontSnackBar(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public FrontSnackBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
  public FrontSnackBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    init(context);
  }

  /**
   * Every constructor calls this. The layout is inflated with this view as root, so its children
   * are added directly to the bar.
   */
  public void init(Context context) {
    final LayoutInflater inflater = LayoutInflater.from(context);
    final View content = inflater.inflate(R.layout.front_snackbar, this);
    this.context = context;
    postiveAction = content.findViewById(R.id.positive_action_text);
    negativeAction = content.findViewById(R.id.negative_action_text);
    message = content.findViewById(R.id.message_text);
  }

  public void setPostiveAction(CharSequence text, final OnClickListener listener) {
    postiveAction.setText(text);
    // The given listener is only called on click, so a null listener fails when the action is
    // tapped rather than here.
    postiveAction.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        listener.onClick(v);
      }
    });
  }

  public void setPositiveTextColor(int color) {
    postiveAction.setTextColor(color);
  }

  /**
   * Same wrapping as the positive action; a null listener fails only when tapped.
   */
  public void setNegativeAction(CharSequence text, final OnClickListener listener) {
    negativeAction.setText(text);
    negativeAction.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        listener.onClick(v);
      }
    });
  }

  public void setNegativeActionTextColor(int color) {
    negativeAction.setTextColor(color);
  }

  /**
   * Changes only the label and keeps the click handler already set.
   */
  public void setNegativeActionText(CharSequence text) {
    negativeAction.setText(text);
  }

  public void show() {
    // Made visible first, then the slide-in animation is attached.
    this.setVisibility(View.VISIBLE);
    this.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_from_top));
  }

  public void dismiss(boolean remove) {
    // The slide-out is always attached; only remove=true also sets the bar GONE in the same call,
    // while false leaves it visible.
    this.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_from_bottom));
    if (remove) {
      this.setVisibility(View.GONE);
    }
  }

  /**
   *
   * @param text The text to display.  Can be formatted text.
   * @return The FrontSnackBar that this function is called upon.
   */
  public FrontSnackBar setMessageText(CharSequence text) {
    message.setText(text);
    return this;
  }

  public FrontSnackBar setMessageText(@StringRes int resId) {
    // Uses getText rather than getString so styled spans in the resource are kept; returns this
    // for chaining.
    return setMessageText(context.getText(resId));
  }

  public interface SnackbarStateListener {
    void setState(int state);

    int getState();
  }

  public void setStateListener(FrontSnackBar.SnackbarStateListener listener) {
    this.listener = listener;
  }

  /**
   * Without a listener the state is ignored.
   */
  public void setState(int state) {
    if(listener != null)
      listener.setState(state);
  }
}
