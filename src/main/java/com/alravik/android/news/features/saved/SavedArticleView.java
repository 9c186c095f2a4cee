/*
 * Shows a front-style article card in the saved list and covers it with a mask when the article is
 * no longer saved. setSavedStateAppearance switches the mask together with the inherited save,
 * share and timeBottom views. toggleSavedState takes the state from SavedContent. Any save click
 * listener set on the card is also put on the mask, so a tap on the covered card reaches the same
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
import com.alravik.android.news.features.front.view.FrontArticle;

public class SavedArticleView extends FrontArticle {

	private View.OnClickListener saveOnclickListener;
	private View mask;
	public SavedArticleView(Context context) { 
		super(context); 
		init();
	}

	public SavedArticleView(Context context, AttributeSet attrs) { 
		super(context, attrs); 
		init();
	}

	public SavedArticleView(Context context, AttributeSet attrs, int defStyle) { 
		super(context, attrs, defStyle); 
		init();
	}

	/**
	 * Initialize the view 
	 */
	private void init() {
		// Inflated without attaching and then added after the parent's own children, so it draws
		// above them. It starts hidden, which matches the saved look.
		mask = LayoutInflater.from(getContext()).inflate(R.layout.save_mask, this, false);
		mask.setVisibility(View.INVISIBLE);
		addView(mask);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Runs after the parent's measure pass and re-hides timeBottom whenever the mask is
		// showing, so the card keeps its unsaved look.
		if (mask.getVisibility() == VISIBLE) {
			timeBottom.setVisibility(View.INVISIBLE);
		}
	}


	@Override
	public void setData(FrontContentViewModel module, IconStatusUpdateRegistrationListener registrationListener, boolean showPriorityTag_showPhotoGallery) {
		// The registration listener is dropped and null goes to the parent instead. The mask then
		// gets the listener that setSaveClickListener last stored, which may be null.
		super.setData(module, null, showPriorityTag_showPhotoGallery);
		mask.setOnClickListener(saveOnclickListener);
	}

	public void setSavedStateAppearance(boolean isSavedArticle) {
		if (isSavedArticle) {
			mask.setVisibility(View.INVISIBLE);
			save.setVisibility(VISIBLE);
			save.updateImage();
			share.setVisibility(VISIBLE);
			timeBottom.setVisibility(View.VISIBLE);
		} else {
			mask.setVisibility(View.VISIBLE);
			save.setVisibility(INVISIBLE);
			share.setVisibility(INVISIBLE);
			timeBottom.setVisibility(View.INVISIBLE);
		}
	}

	public void toggleSavedState(String content_id) {
		setSavedStateAppearance(SavedContent.containsKey(content_id));
	}
	
	
	@Override
	public void setSaveClickListener(OnClickListener saveOnclickListener) {
		super.setSaveClickListener(saveOnclickListener);
		// Kept so that setData can put the same listener back on the mask.
		this.saveOnclickListener = saveOnclickListener;
		mask.setOnClickListener(saveOnclickListener);
	}
	
}
