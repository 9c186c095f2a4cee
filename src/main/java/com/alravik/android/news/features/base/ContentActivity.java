package com.alravik.android.news.features.base;

import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import com.alravik.android.configuration.entities.FireflyConfig;
import com.alravik.android.content.news.articles.entities.Content;
import com.alravik.android.news.R;
import com.alravik.android.news.features.base.view.PaywallMeterDialogView;
import com.alravik.android.news.features.base.view.PaywallMeterMessageView;
import com.alravik.android.news.features.configuration.ApplicationConfiguration;
import com.alravik.android.news.features.local_storage.PreferencesManager;
import com.alravik.android.news.features.saved.SavedContent;
import com.alravik.android.subscriptions.SubscriptionManager;

/**
 * Base of the screens that show one piece of content (gallery, promo, video, push alert): the
 * content, the action bar shade its icons follow, and the paywall meter shown on metered content.
 */
public abstract class ContentActivity extends BaseActivity {

    /**
     * The content this screen shows, or null while there is none.
     */
    protected abstract Content getContent();

    /** Whether this content may be saved; the bookmark item shows only while it is. */
    protected boolean isBookmarkAllowed = true;

    private Menu optionsMenu;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Kept so later bookmark updates can reach the menu; until this runs,
        // updateFavoriteMenuItem changes nothing.
        optionsMenu = menu;
        updateFavoriteMenuItem(isActionBarWhite());
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Shows the bookmark item as saved or not saved, in the variant that contrasts with the action
     * bar (dark on a white bar).
     */
    public void updateFavoriteMenuItem(boolean isActionBarWhite) {
        // Null before the menu exists or when it has no bookmark item; then nothing changes.
        MenuItem item = optionsMenu != null ? optionsMenu.findItem(R.id.menuButtonBookmark) : null;
        if (item != null) {
            item.setVisible(isBookmarkAllowed);
            SavedContent.setFavoriteMenuItem(this, item, SavedContent.isFavorite(getContentId()), isActionBarWhite);
        }
    }

    /**
     * The id of the content this screen shows, or null.
     */
    protected String getContentId() {
        Content content = getContent();
        return content != null ? content.getId() : null;
    }

    /**
     * Whether the action bar is light, so that its icons have to be dark.
     */
    protected boolean isActionBarWhite() {
        TypedValue value = new TypedValue();
        // An unresolved colorPrimary counts as a dark bar, so the icons stay light.
        if (!getTheme().resolveAttribute(androidx.appcompat.R.attr.colorPrimary, value, true)) {
            return false;
        }
        // resourceId is nonzero when the value came from a colour resource, which getColor reads;
        // otherwise data holds the colour itself.
        int color = value.resourceId != 0 ? ContextCompat.getColor(this, value.resourceId) : value.data;
        // Luminance runs from 0 (black) to 1 (white); white gives 1.0 and dark icons, mid grey
        // 0x808080 about 0.22 and light icons.
        return ColorUtils.calculateLuminance(color) > 0.5;
    }

    /**
     * The meter is shown while a paywall is configured and the reader has no known access.
     */
    protected boolean shouldShowPaywallMeter() {
        FireflyConfig config = ApplicationConfiguration.getAppConfig(this).getFireFlyConfig();
        // A missing config, paywall type NONE or any known access each hide the meter.
        return config != null
                && config.getPaywallType() != FireflyConfig.PayWallType.NONE
                && !SubscriptionManager.hasKnownAccess(this);
    }

    /**
     * Lays the meter modal over the screen; its subscribe button goes to the handler.
     */
    protected void showPaywallMeterModal(PaywallMeterDialogView.InteractionHandler handler) {
        PaywallMeterDialogView dialogView = new PaywallMeterDialogView(this);
        dialogView.addClickListener(handler);
        ViewGroup root = findViewById(android.R.id.content);
        // Added as the last child of the content root at full size, so it lies above the screen's
        // existing views.
        root.addView(dialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Fills the meter message with the number of free views left: the last but one and the last
     * view get their own wording.
     */
    protected void updatePaywallMeterMessage(PaywallMeterMessageView messageView) {
        // The count is read for the reader's current login state.
        int remaining = PreferencesManager.getRemainingMeteredContentViews(this, SubscriptionManager.isLoggedIn(this));
        // Zero or below gets the final wording; e.g. 3 left shows the count, 1 the penultimate
        // text, 0 the ultimate one.
        if (remaining <= 0) {
            messageView.showUltimateMeterInfo();
        } else if (remaining == 1) {
            messageView.showPenultimateMeterInfo();
        } else {
            messageView.showMeterInfo(remaining);
        }
    }

    /**
     * The asset meter states the free views left in every case.
     */
    protected void updateAssetPaywallMeterMessage(PaywallMeterMessageView messageView) {
        // Clamped at 0, so a negative count shows as 0.
        messageView.showMeterInfo(Math.max(0,
                PreferencesManager.getRemainingMeteredContentViews(this, SubscriptionManager.isLoggedIn(this))));
    }

    /**
     * Shows the meter message; a sticky message also keeps its space at the end of the content.
     */
    protected void showPaywallMeterMessageSnackbar(PaywallMeterMessageView messageView, View stickySpacer) {
        messageView.setVisibility(View.VISIBLE);
        if (stickySpacer != null) {
            // INVISIBLE keeps the spacer's room so a sticky message does not cover the end of the
            // content; GONE gives that room back.
            stickySpacer.setVisibility(isPaywallMeterSticky() ? View.INVISIBLE : View.GONE);
        }
    }

    /**
     * A reader's touch hides the message unless it is sticky.
     */
    protected void userHidePaywallMeterMessage(PaywallMeterMessageView messageView) {
        // A sticky message stays until hidePaywallMeterMessage is called directly.
        if (!isPaywallMeterSticky()) {
            hidePaywallMeterMessage(messageView);
        }
    }

    protected void hidePaywallMeterMessage(PaywallMeterMessageView messageView) {
        // Null is accepted, so callers may hide a message view that does not exist.
        if (messageView != null) {
            messageView.setVisibility(View.GONE);
        }
    }

    private boolean isPaywallMeterSticky() {
        FireflyConfig config = ApplicationConfiguration.getAppConfig(this).getFireFlyConfig();
        return config != null && config.getPaywallMeterSticky();
    }

    /**
     * The bookmark item saves the content, or removes it when it is saved already.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menuButtonBookmark) {
            String contentId = getContentId();
            // With no id or with bookmarks not allowed, the tap changes nothing but is still
            // consumed below.
            if (isBookmarkAllowed && contentId != null) {
                if (SavedContent.isFavorite(contentId)) {
                    SavedContent.remove(contentId);
                    com.alravik.android.news.features.base.utils.SavedArticlesManager.trackActionUnsaved(this);
                } else if (SavedContent.isSavedArticlesSpaceAvailable(this)) {
                    SavedContent.put(contentId);
                    com.alravik.android.news.features.base.utils.SavedArticlesManager.trackActionSaved(this);
                }
                // Refreshed so the icon shows the new saved state.
                updateFavoriteMenuItem(isActionBarWhite());
            }
            // True even when nothing changed, so the bookmark tap is not dispatched further.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
