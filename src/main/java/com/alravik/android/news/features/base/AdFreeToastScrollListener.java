/*
 * Asks its activity to show the ad-free toast when the user scrolls down past the touch slop and
 * preferences allow it. It holds the activity weakly, so a lingering listener does not keep a
 * destroyed activity alive.
 */
package com.alravik.android.news.features.base;

import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alravik.android.news.features.local_storage.PreferencesManager;

import java.lang.ref.WeakReference;

public class AdFreeToastScrollListener extends RecyclerView.OnScrollListener {
    private WeakReference<AdFreeContentActivity> ref;
    private ViewGroup parentView;

    public AdFreeToastScrollListener(AdFreeContentActivity activity, ViewGroup parentView){
        ref = new WeakReference<>(activity);
        this.parentView = parentView;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        AdFreeContentActivity activity = ref.get();
        if(activity == null) return;

        if(PreferencesManager.shouldDisplayAdFreeToast(activity)) {
            // Only downward scrolls larger than the system touch slop count, e.g. with a 24px
            // slop, dy 30 triggers while dy 10 or any negative dy does not; each qualifying event
            // calls showAdFreeToast again while the preference allows it.
            if (dy > ViewConfiguration.get(activity).getScaledTouchSlop()) {
                activity.showAdFreeToast(parentView, "article");
            }
        }


    }
}
