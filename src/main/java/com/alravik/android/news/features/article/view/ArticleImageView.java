/*
 * Shows one article image with its caption and credit, picking a portrait or landscape image view
 * by the image's orientation and hiding the other. The layout is fixed at construction: a
 * full-bleed variant, chosen by a styled attribute or by the boolean constructor, or the standard
 * one. Only full-bleed plus collapsible starts with the caption hidden behind a tap target.
 * setData records whether the image has a caption, and displayImageCredit reads that later to
 * decide how the caption is revealed, so setData must run first.
 */
package com.alravik.android.news.features.article.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alravik.android.common.ui.view.FlexGlideImageView;
import com.alravik.android.content.news.articles.entities.Image;
import com.alravik.android.news.R;
import com.alravik.android.news.entities.Topper;
import com.alravik.android.news.features.base.utils.Utils;
import com.alravik.android.news.features.base.view.AssetCaptionTextView;

public class ArticleImageView extends FrameLayout {

	private FlexGlideImageView ivPortrait, ivLandscape;
	private AssetCaptionTextView txtCaption;
	private RelativeLayout captionLayout;
	private TextView imageCredit;
	private LinearLayout showCaption;
	/**
	 * Set by init and read by displayImageCredit to choose between a collapsed caption and a
	 * plainly visible one.
	 */
	private boolean isFullBleed = false;
	private boolean hasCaption = false;

	public ArticleImageView(Context context) {
		super(context);
		init(false, false);
	}

	public ArticleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray a = context.getTheme().obtainStyledAttributes(
			attrs, R.styleable.ArticleImageView,
			0, 0);
		try {
			// Reads the first attribute of the ArticleImageView styleable by index. Only this
			// constructor and the boolean one can select the full-bleed layout; the three- and
			// four-argument constructors always use the standard one.
			isFullBleed = a.getBoolean(0, false);
		} finally {
			a.recycle();
		}

		init(isFullBleed, false);
	}

	public ArticleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(false, false);
	}

	public ArticleImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(false, false);
	}

	public ArticleImageView(Context context, boolean isFullBleed, boolean isCollapsible) {
		super(context);
		init(isFullBleed, isCollapsible);
	}

	/**
	 * The standard branch null-checks showCaption, but the collapsible branch uses it directly, so
	 * the full-bleed layout must contain that view.
	 */
	private void init(boolean isFullBleed, boolean isCollapsible) {
		if (isFullBleed) {
			inflate(getContext(), R.layout.nativearticle_image_full_bleed, this);
		} else {
			inflate(getContext(), R.layout.nativearticle_image, this);
		}

		this.isFullBleed = isFullBleed;
		ivPortrait = (FlexGlideImageView) findViewById(R.id.img_nativearticle_portrait_image);
		ivLandscape = (FlexGlideImageView) findViewById(R.id.img_nativearticle_landscape_image);
		txtCaption = (AssetCaptionTextView) findViewById(R.id.txt_nativearticle_imagecaption);
		captionLayout = (RelativeLayout) findViewById(R.id.image_caption_layout);
		imageCredit = (TextView) findViewById(R.id.image_credit);
		txtCaption.setMovementMethod(LinkMovementMethod.getInstance());

		showCaption = (LinearLayout) findViewById(R.id.showCaption);

		if (isFullBleed && isCollapsible) {
			hideCaption();
			showCaption.setVisibility(View.VISIBLE);
			// Tapping the target swaps it for the full caption.
			showCaption.setOnClickListener(v -> {
				showCaption.setVisibility(View.GONE);
				captionLayout.setVisibility(View.VISIBLE);
				txtCaption.setVisibility(View.VISIBLE);
			});
		} else {
			if (showCaption != null) {
				showCaption.setVisibility(View.GONE);
			}
			captionLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Picks the lead ratio by device type from the topper. The two branches differ only in which
	 * image view is filled and shown. Caption and credit are left untouched.
	 */
	public void setImage(Topper topper, Image image, boolean isTablet) {
		String ratio = null;
		if (isTablet) {
			ratio = topper.getTabletLeadRatio();
		} else {
			ratio = topper.getPhoneLeadRatio();
		}
		if (image.getOrientation() == Image.Orientation.HORIZONTAL) {
			this.ivLandscape.setImage(image, false, ratio);
			this.ivLandscape.setDegradation(.8f);
			this.ivLandscape.setSoundEffectsEnabled(false);
			this.ivLandscape.setVisibility(View.VISIBLE);
			this.ivPortrait.setVisibility(View.GONE);
		} else {
			this.ivPortrait.setImage(image, false, ratio);
			this.ivPortrait.setDegradation(.8f);
			this.ivPortrait.setSoundEffectsEnabled(false);
			this.ivPortrait.setVisibility(View.VISIBLE);
			this.ivLandscape.setVisibility(View.GONE);
		}

	}

	public void setData(Image image) {
		setData(image, true);
	}

	/**
	 * allowAnimateFirstLoad is passed straight to the image view, and the one-argument overload
	 * passes true. When there is no caption, any earlier caption text is kept. The credit is
	 * always written, and Java string concatenation turns a null credit into "Photo: null".
	 */
	public void setData(Image image, boolean allowAnimateFirstLoad) {

		if (image.getOrientation() == Image.Orientation.HORIZONTAL) {
			this.ivLandscape.setImage(image, allowAnimateFirstLoad);
			this.ivLandscape.setDegradation(.8f);
			this.ivLandscape.setSoundEffectsEnabled(false);
			this.ivLandscape.setVisibility(View.VISIBLE);
			this.ivPortrait.setVisibility(View.GONE);
		} else {
			this.ivPortrait.setImage(image, allowAnimateFirstLoad);
			this.ivPortrait.setDegradation(.8f);
			this.ivPortrait.setSoundEffectsEnabled(false);
			this.ivPortrait.setVisibility(View.VISIBLE);
			this.ivLandscape.setVisibility(View.GONE);
		}

		this.hasCaption = image.hasCaption();
		if (this.hasCaption) {
			txtCaption
				.setRichCaption(
					Utils.getTextFromHtml(
						image.getCaption(),
						ContextCompat.getColor(getContext(), R.color.standard_link_color)));
		}

		imageCredit.setText("Photo: " + image.getCredit());
	}

	/**
	 * The same listener goes on both image views, and only the visible one can receive taps.
	 */
	public void setImageClickListener(OnClickListener listener) {
		ivPortrait.setOnClickListener(listener);
		ivLandscape.setOnClickListener(listener);
	}

	public void hideCaption() {
		captionLayout.setVisibility(View.GONE);
	}

	/**
	 * Does nothing when the last setData had no caption. Full-bleed collapses the caption behind
	 * the tap target. Otherwise only the caption text is made visible, so a caption layout hidden
	 * by hideCaption stays hidden.
	 */
	public void displayImageCredit() {
		if (hasCaption) {
			if (isFullBleed) {
				showCaption.setVisibility(View.VISIBLE);
				captionLayout.setVisibility(View.GONE);
				txtCaption.setVisibility(View.GONE);
				showCaption.setOnClickListener(v -> {
					showCaption.setVisibility(View.GONE);
					captionLayout.setVisibility(View.VISIBLE);
					txtCaption.setVisibility(View.VISIBLE);
				});
			} else {
				txtCaption.setVisibility(View.VISIBLE);
			}
		}
	}
}
