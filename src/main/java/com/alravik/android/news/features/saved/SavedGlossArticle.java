/*
 * Saved-list variant of the gloss-style article card that lays a mask over the card when the
 * article is no longer saved. setSavedStateAppearance switches the mask together with the
 * inherited saveIcon, share and time views. toggleSavedState takes the state from SavedContent.
 * The save click listener is copied onto the mask, so a tap on the covered card reaches the same
 * handler.
 */
package com.alravik.android.news.features.saved;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.alravik.android.news.R;
import com.alravik.android.news.features.base.front.FrontContentViewModel;
import com.alravik.android.news.features.base.utils.IconStatusUpdateRegistrationListener;
import com.alravik.android.news.features.base.view.FrontGlossArticle;

public class SavedGlossArticle extends FrontGlossArticle {

	private View.OnClickListener saveOnclickListener;
	private View mask;
	public SavedGlossArticle(Context context) { 
		super(context); 
		init();
	}

	public SavedGlossArticle(Context context, AttributeSet attrs) { 
		super(context, attrs); 
		init();
	}

	public SavedGlossArticle(Context context, AttributeSet attrs, int defStyle) { 
		super(context, attrs, defStyle); 
		init();
	}

	/**
	 * Initialize the view 
	 */
	private void init() {
		// Added after the parent's children so it draws on top. It starts hidden, which matches
		// the saved look.
		mask = LayoutInflater.from(getContext()).inflate(R.layout.save_mask, this, false);
		mask.setVisibility(View.INVISIBLE);
		addView(mask);
	}

	@Override
	public void setData(FrontContentViewModel module, IconStatusUpdateRegistrationListener registrationListener) {
		// Passes null in place of the registration listener. It then puts the stored save listener
		// back on the mask; that listener is null until setSaveClickListener runs.
		super.setData(module, null);
		mask.setOnClickListener(saveOnclickListener);
	}

	@Override
	public void setSaveClickListener(OnClickListener saveOnclickListener) {
		super.setSaveClickListener(saveOnclickListener);
		// Stored so that setData can put the same listener back on the mask after new data is
		// bound.
		this.saveOnclickListener = saveOnclickListener;
		mask.setOnClickListener(saveOnclickListener);
	}

	public void setSavedStateAppearance(boolean isSavedArticle) {
		if (isSavedArticle) {
			mask.setVisibility(View.INVISIBLE);
			saveIcon.setVisibility(VISIBLE);
			saveIcon.updateImage();
			share.setVisibility(VISIBLE);
			time.setVisibility(View.VISIBLE);
		} else {
			mask.setVisibility(View.VISIBLE);
			saveIcon.setVisibility(INVISIBLE);
			share.setVisibility(INVISIBLE);
			time.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * If the id is in SavedContent the card shows its controls; otherwise the mask covers it.
	 */
	public void toggleSavedState(String content_id) {
		setSavedStateAppearance(SavedContent.containsKey(content_id));
	}
	

}
