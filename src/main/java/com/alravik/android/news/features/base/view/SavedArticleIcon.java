/*
 * Shows whether an article is saved as an image that switches between two drawables, with a
 * matching spoken description. init stores the article id, both drawable ids and a description
 * suffix, installs an accessibility delegate, sets initialized and draws once; updateImage does
 * nothing before that. Nothing here observes SavedContent, so updateImage must be called again
 * whenever the saved state changes.
 */
package com.alravik.android.news.features.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.alravik.android.news.features.saved.SavedContent;

public class SavedArticleIcon extends AppCompatImageView {

    //region Constants
    private static final String SAVE_ICON_CONTENT_DESCRIPTION = "Save";
    //endregion

    //region Fields
    private String articleId;
    private int onResourceId;
    private int offResourceId;
    private String contentDescriptionSuffix;
    //endregion

    boolean initialized = false;

    //region Constructors

    public SavedArticleIcon(Context context) {
        super(context);
        contentDescriptionSuffix = "";
    }

    public SavedArticleIcon(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        contentDescriptionSuffix = "";
    }

    public SavedArticleIcon(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        contentDescriptionSuffix = "";
    }

    //endregion

    //region Public Methods

    public void init(String articleId, int onResourceId, int offResourceId, String contentDescriptionSuffix) {
        this.articleId = articleId;
        this.onResourceId = onResourceId;
        this.offResourceId = offResourceId;
        this.contentDescriptionSuffix = contentDescriptionSuffix;

        // The node is reported as checkable but not clickable, and its checked state is read from
        // SavedContent at each query, so screen readers see the current state even if updateImage
        // has not run since a change.
        ViewCompat.setAccessibilityDelegate(this, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, @NonNull AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setClickable(false);
                info.setCheckable(true);
                info.setChecked(SavedContent.containsKey(articleId));
            }
        });

        // The flag must be set before updateImage, otherwise that call would return without
        // drawing anything.
        initialized = true;
        updateImage();
    }

    public void updateImage() {
        if (!initialized) {
            return;
        }

        if (SavedContent.containsKey(articleId)) {
            setImageResource(onResourceId);
            // With the suffix "Top story" this reads "Save checked Top story".
            setContentDescription(String.format("%s checked %s", SAVE_ICON_CONTENT_DESCRIPTION, contentDescriptionSuffix));
        } else {
            setImageResource(offResourceId);
            setContentDescription(String.format("%s unchecked %s", SAVE_ICON_CONTENT_DESCRIPTION, contentDescriptionSuffix));
        }
    }

    /**
     * Changes only the drawable; the description and the accessibility checked state stay as they
     * were, and the next updateImage call redraws from SavedContent.
     */
    public void forceOn() {
        setImageResource(onResourceId);
    }
    //endregion

}
