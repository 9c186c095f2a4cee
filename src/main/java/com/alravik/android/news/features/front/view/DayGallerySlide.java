/*
 * Binds one gallery slide's view model into an inflated layout with a title, date, image, save and
 * share icons, and a fixed gallery label button. Every constructor runs init, which inflates
 * day_gallery_slide into this frame and caches its child views, so setData can be called right
 * after construction. setData decides whether the date shows from the viewed flag and the
 * modification date. It hides save or share when their icon field is -10 and registers the save
 * icon for saved-state updates. Callers attach click handling through the listener setters and can
 * fetch the icon views directly.
 */
package com.alravik.android.news.features.front.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alravik.android.common.ui.view.FlexGlideImageView;
import com.alravik.android.news.R;
import com.alravik.android.news.features.base.front.FrontContentViewModel;
import com.alravik.android.news.features.base.utils.IconStatusUpdateRegistrationListener;
import com.alravik.android.news.features.base.utils.Utils;
import com.alravik.android.news.features.base.view.IconButton;
import com.alravik.android.news.features.base.view.SavedArticleIcon;

public class DayGallerySlide extends FrameLayout {

  private TextView title;
  private FlexGlideImageView image;
  private TextView date;
  private SavedArticleIcon save;
  private ImageView share;
  private TextView auxText;
  private IconButton iconButton;

  public DayGallerySlide(@NonNull Context context) {
    super(context);
    init();
  }

  public DayGallerySlide(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public DayGallerySlide(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  public DayGallerySlide(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr,
      int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    init();
  }

  /**
   * The lookups must run after inflate, because the ids exist only once the layout is attached to
   * this frame.
   */
  private void init() {
    inflate(getContext(), R.layout.day_gallery_slide, this);

    title = findViewById(R.id.day_gallery_title);
    date = findViewById(R.id.day_gallery_date);
    image = findViewById(R.id.slide_image);
    save = findViewById(R.id.icon_1);
    share = findViewById(R.id.icon_2);
    auxText = findViewById(R.id.aux_text);
    iconButton = findViewById(R.id.icon_button);
  }

  public void setData(FrontContentViewModel data, IconStatusUpdateRegistrationListener saveIconRegistration, boolean viewedState) {
    title.setText(data.title);
    // A slide that is viewed or has no modification date uses the standalone title style and drops
    // the date line; any other slide shows the formatted date.
    if (viewedState || data.dateModified == null) {
      title.setTextAppearance(getContext(), R.style.front_day_gallery_standalon_title);
      date.setVisibility(GONE);
    } else {
      String modifiedDate = Utils.formatTimestampSavedStories(data.dateModified);
      date.setVisibility(VISIBLE);
      date.setText(modifiedDate);
    }
    image.setImageUrl(data.imageUrl);

    // -10 marks an icon that should not be shown
    if (data.saveIcon == -10) {
      save.setVisibility(GONE);
    } else {
      save.setVisibility(VISIBLE);
      save.init(data.id, R.drawable.ic_fave_on, R.drawable.ic_fave_off_white, data.title);
      // saveIconRegistration is used here without a null check, so callers must pass one whenever
      // saveIcon is not -10.
      saveIconRegistration.registerForSavedArticleUpdates(save);
    }

    if (data.shareIcon == -10) {
      share.setVisibility(GONE);
    } else {
      share.setVisibility(VISIBLE);
      // shareIcon is used directly as a drawable resource id.
      share.setImageResource(data.shareIcon);
    }

    iconButton.setData(ContextCompat.getDrawable(getContext(), R.drawable.ic_content_gallery), getContext().getString(R.string.view_gallery_label));
  }

  public View getShareIcon() {
    return share;
  }

  public View getSaveIcon() {
    return save;
  }

  public void setShareClickListener(OnClickListener listener) {
    share.setOnClickListener(listener);
  }

  public void setSaveClickListener(OnClickListener listener) {
    save.setOnClickListener(listener);
  }
}
