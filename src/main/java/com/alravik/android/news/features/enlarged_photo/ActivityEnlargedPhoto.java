/*
 * Shows one article image full screen. The static intent builders pack an Image, a prefix and
 * optionally a title as extras. onCreate reads them back to fill the credit and caption text,
 * build a resized photo URL and, on first creation only, report a photo view to analytics. A touch
 * listener on the photo closes the screen after a one-finger vertical drag past a fifth of the
 * screen height, snaps shorter drags back, and treats a tap without a drag as a toggle for the
 * caption panel. The caption panel's visibility is saved on recreation and restored at the end of
 * onCreate.
 */
package com.alravik.android.news.features.enlarged_photo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.alravik.android.content.news.articles.entities.Image;
import com.alravik.android.news.R;
import com.alravik.android.news.features.base.BaseActivity;
import com.alravik.android.news.features.base.analytics.AnalyticsUtility;
import com.alravik.android.news.features.base.utils.ActivityUpBehavior;
import com.alravik.android.news.features.base.utils.GraphicalUtilities;
import com.alravik.android.news.features.base.utils.Utils;
import com.alravik.android.news.features.base.view.GalleryImageViewTouch;
import com.alravik.android.utils.FastlyUtils;
import com.alravik.android.utils.StringTags;

public class ActivityEnlargedPhoto extends BaseActivity {

    private final static String TAG = "ActivityEnlargedPhoto";

    private View imageInfoView;
    private GalleryImageViewTouch imageView;

    /**
     * Builds the intent without a title; onCreate then reads the TITLE extra as null and passes
     * that null on to analytics.
     */
    public static Intent getExternalIntent(Context context, Image image, String prefix){
        Intent intent = new Intent(context, ActivityEnlargedPhoto.class);
        // The "IMAGE" key must match the key read in onCreate, which reads the value back with
        // getSerializable.
        intent.putExtra("IMAGE", image);
        intent.putExtra(StringTags.PREFIX, prefix);
        return intent;
    }

    public static Intent getExternalIntent(Context context, Image image, String prefix, String title){
        Intent intent = new Intent(context, ActivityEnlargedPhoto.class);
        intent.putExtra("IMAGE", image);
        intent.putExtra(StringTags.PREFIX, prefix);
        intent.putExtra(StringTags.TITLE, title);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_enlarged_photo);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        imageInfoView = findViewById(R.id.imageInfo);
        imageView = findViewById(R.id.imageViewArticleEnlarged);
        // Index 1 of the width/height pair is the screen height, which the listener uses to scale
        // its drag thresholds.
        imageView.setOnTouchListener(new MyOnTouchListener(GraphicalUtilities.getScreenWidthAndHeight(getApplicationContext())[1]));

        TextView byline = findViewById(R.id.byline);
        TextView caption = findViewById(R.id.caption);

        // Expects the extras set by getExternalIntent; the code does not handle an intent with no
        // extras.
        Bundle args = getIntent().getExtras();
        final Image image = (Image)args.getSerializable("IMAGE");
        final String prefix = args.getString(StringTags.PREFIX);
        final String title = args.getString(StringTags.TITLE);

        // With no image nothing is loaded or tracked, but the saved caption state below is still
        // restored.
        if (image != null) {
            byline.setText(image.getCredit());
            caption.setText(Utils.getTextFromHtml(image.getCaption(), ContextCompat.getColor(this, R.color.standard_link_color)));

            int screenWidth = GraphicalUtilities.getScreenWidthAndHeight(getApplicationContext())[0];

            // ratio stays 0 when the image has no size, and that selects the default aspect in the
            // branches below.
            double ratio = 0;
            if (image.hasSize()) {
                ratio = (double) image.getWidth() / (double) image.getHeight();
            }
            int newWidth;
            int newHeight;
            String crop;
            String imageUrl = "";

            // With no orientation, imageUrl stays empty and that empty string is what the view
            // receives.
            if(image.getOrientation() != null) {
                if (image.getOrientation() == Image.Orientation.HORIZONTAL) {
                    // Fits the height to the screen width at the image's aspect, or 4:3 when
                    // unknown. For example, width 1080 with no size gives 1080 / 1.333 = 810;
                    // scaling both by 1.3 requests 1404 x 1053.
                    newHeight = (int) (screenWidth / (ratio == 0 ? 4d / 3d : ratio));
                    crop = image.getCrop("4_3");
                    newWidth = screenWidth;
                    newWidth = (int) (newWidth * 1.3);
                    newHeight = (int) (newHeight * 1.3);
                    // The "bestCrop" crop wins when present; otherwise the 4_3 crop is resized.
                    imageUrl = FastlyUtils.produceImageResizerUrl((image.getCrop("bestCrop") != null ?
                                    image.getCrop("bestCrop") : crop),
                            newWidth, newHeight, false);

                } else {
                    // Portrait falls back to 3:4. Width 1080 gives 1080 / 0.75 = 1440, scaled by
                    // 1.3 to 1404 x 1872, using "bestCrop" or else the 3_4 crop.
                    newHeight = (int) (screenWidth / (ratio == 0 ? 3d / 4d : ratio));
                    crop = image.getCrop("3_4");
                    newWidth = screenWidth;
                    newWidth = (int) (newWidth * 1.3);
                    newHeight = (int) (newHeight * 1.3);
                    imageUrl = FastlyUtils.produceImageResizerUrl((image.getCrop("bestCrop") != null ?
                                    image.getCrop("bestCrop") : crop),
                            newWidth, newHeight, false);
                }
            }

            imageView.setImageUrl(imageUrl);
            // Tracks only on first creation, so a recreation with saved state does not count
            // another view. The 4_3 crop is passed whatever the orientation.
            if (savedInstanceState == null) {
                AnalyticsUtility.trackPhoto(image.getCrop("4_3"), getApplicationContext(), image, prefix, title);
            }

        }

        // A saved false means the panel was hidden. One toggle makes a panel that is not INVISIBLE
        // invisible again.
        if (savedInstanceState != null) {
            if (!savedInstanceState.getBoolean(StringTags.TEXT_SHOWING)) {
                toggleTextShowing();
            }
        }
    }

    @Override
    public void onResume(){
        super.onResume();
    }

    private void toggleTextShowing(){
        // Any state other than INVISIBLE, including GONE, becomes INVISIBLE; only INVISIBLE
        // becomes VISIBLE.
        imageInfoView.setVisibility(imageInfoView.getVisibility() == View.INVISIBLE ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Saves true unless the panel is INVISIBLE, which is the same test onCreate reverses.
        savedInstanceState.putBoolean(StringTags.TEXT_SHOWING, imageInfoView.getVisibility() != View.INVISIBLE);
    }

    @Override
    public void onNavigateWithinActivity(Intent intent, boolean changedToNewName) {
        super.onNavigateWithinActivity(intent,changedToNewName);
        // currentSection comes from the base class; the indicators are refreshed after the base
        // navigation handling.
        updateSectionIndicators(currentSection);
    }

    @Override
    public ActivityUpBehavior getActivityNavType() {
        return ActivityUpBehavior.BACK;
    }

    @Override
    protected boolean getSmallNormalPortraitOnly() {
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding any items, so the toolbar's menu stays empty.
        return true;
    }

    /**
     * Keeps drag state across one gesture. originalY is the photo's resting Y, captured on the
     * first DOWN, and movedBy is the photo's distance from it.
     */
    private class MyOnTouchListener implements View.OnTouchListener {
        boolean isScrolling;
        float startY;
        float currentY;
        float originalY;
        private final float screenHeight;
        /**
         * The offset between the view's Y and the finger's raw Y at DOWN, so the photo follows the
         * finger without jumping to it.
         */
        float dy;
        float movedBy;
        int touchSlop;

        public MyOnTouchListener(int screenHeight) {
            this.screenHeight = screenHeight;
            this.originalY = 0;
            this.movedBy = 0;
            this.isScrolling = false;
            this.touchSlop = ViewConfiguration.get(imageView.getContext()).getScaledTouchSlop();
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The photo view still gets every event, so pinch and double-tap zoom keep working; the
            // drag and the tap below are for one finger on the photo at its fitted size.
            v.onTouchEvent(event);
            if (event.getPointerCount() > 1 || imageView.getScale() > 1f) {
                return true;
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A value of 0 means no resting position has been captured yet. It is reset to
                    // 0 after a snap back so the next gesture captures it again.
                    if (originalY == 0) {
                        originalY = v.getY();
                    }
                    isScrolling = false;
                    dy = v.getY() - event.getRawY();
                    startY = event.getRawY();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (!isScrolling) {
                        currentY = event.getRawY();
                        // Once the finger passes the touch slop, isScrolling stays true until UP.
                        isScrolling = Math.abs(currentY - startY) > touchSlop;
                    }

                    // Stops following the finger after a third of the screen height; on a 1920 px
                    // screen that is 640 px. A duration of 0 moves the photo at once.
                    if (isScrolling && movedBy < screenHeight / 3) {
                        v.animate().y(event.getRawY() + dy).setDuration(0).start();
                        movedBy = Math.abs(originalY - v.getY());
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    if (isScrolling) {
                        // Closes when dragged past a fifth of the height, for example 384 px on a
                        // 1920 px screen; shorter drags animate back over 150 ms.
                        if (movedBy > screenHeight / 5) {
                            onBackPressed();
                        } else {
                            v.animate().y(originalY).setDuration(150).start();
                            originalY = 0;
                        }
                        isScrolling = false;
                    } else {
                        // A touch that never passed the slop counts as a tap and shows or hides
                        // the caption panel.
                        toggleTextShowing();
                    }
                    return true;
            }
            // Other actions, such as cancel, are reported as not handled.
            return false;
        }
    }
}
