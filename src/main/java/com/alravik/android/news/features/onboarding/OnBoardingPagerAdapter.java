/*
 * Builds the onboarding pager's pages from an ordered list of page types, creating a new view for
 * each page on demand. The list follows enum order and keeps the account page only while
 * subscription access control is active. It drops the topics page unless the display mode is ALL.
 * Views get the login and topic-follow listeners set on the adapter (login only while logged out),
 * and each view is tagged with its position. Because getItemPosition returns POSITION_NONE, each
 * notifyDataSetChanged recreates all pages, which is how display-mode and login changes reach the
 * screen.
 */
package com.alravik.android.news.features.onboarding;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.alravik.android.configuration.impl.AtomsModule;
import com.alravik.android.news.R;
import com.alravik.android.news.features.base.utils.GraphicalUtilities;
import com.alravik.android.news.features.configuration.entities.atoms.AtomsConfiguration;
import com.alravik.android.news.features.manage_publications.PublicationsView;
import com.alravik.android.news.features.my_topics.ManageFollowTopicsActivity;
import com.alravik.android.subscriptions.SubscriptionManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class OnBoardingPagerAdapter extends PagerAdapter {

    public enum PageType {WELCOME, ALERTS, TOPICS, ACCOUNT}

    protected Context context;
    /**
     * Starts as NO_TOPICS, so the list built in the constructor never holds the topics page until
     * setDisplayMode and updateAdapter run.
     */
    protected OnBoardingView.DisplayMode displayMode = OnBoardingView.DisplayMode.NO_TOPICS;
    protected boolean isVrEnabled = false;
    boolean isLocalEnabled;
    protected List<PageType> pageTypeList;
    protected InteractionListener interactionListener;

    private ManageFollowTopicsActivity.OnTopicFollowListener onTopicFollowListener;
    private AccountView.OnLoginListener onLoginListener;
    /**
     * Configuration entry for the account page, looked up once in the constructor and handed to
     * each new AccountView.
     */
    private final AtomsModule module;

    public interface InteractionListener {
        void onKeyboardNotNeeded();
    }

    public OnBoardingPagerAdapter(Context context) {
        this.context = context;
        initPageTypes() ;
        module = AtomsConfiguration.INSTANCE.getAtomsConfig(context).get("onboarding-account");

    }
    /**
     * Rebuilds the list from scratch in enum order; e.g. with access control off, NO_TOPICS gives
     * WELCOME, ALERTS and ALL gives WELCOME, ALERTS, TOPICS.
     */
    private void initPageTypes(){
        pageTypeList = new ArrayList<>();
        for(PageType pageType: PageType.values()){
            if((SubscriptionManager.isAccessControlActive() || pageType!=PageType.ACCOUNT)){
               if(displayMode==OnBoardingView.DisplayMode.ALL){
                   pageTypeList.add(pageType);
               }else if ((displayMode == OnBoardingView.DisplayMode.NO_TOPICS &&
                       pageType != PageType.TOPICS)) {
                   pageTypeList.add(pageType);
               }

            }

        }
    }
    public void setDisplayMode(OnBoardingView.DisplayMode displayMode) {
        this.displayMode = displayMode;
    }

    public void setVrEnabled(boolean isVrEnabled) {
        this.isVrEnabled = isVrEnabled;
    }

    public void setLocalEnabled(boolean localEnabled) {
        isLocalEnabled = localEnabled;
    }

    /**
     * Only rebuilds the page list; the caller must then call notifyDataSetChanged so the pager
     * sees the new count.
     */
    public void updateAdapter(){
           initPageTypes() ;
}

    @Override
    public boolean isViewFromObject(View view, Object o) {

        // instantiateItem returns the page view itself as the key object, so an identity
        // comparison is enough.
        return view == o;
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        PageType pageType = pageTypeList.get(position);
        ViewGroup viewGroup = null;
        // Read once per page creation, so pages created after a login get no login listener.
        boolean isLoggedIn = SubscriptionManager.isLoggedIn(context);

        if (pageType == PageType.WELCOME) {
            WelcomeView welcomeView = new WelcomeView(container.getContext());
            viewGroup = welcomeView;
            if (!isLoggedIn) {
                welcomeView.setOnLoginListener(this.onLoginListener);
            }

        } else if (pageType == PageType.ALERTS) {
            AlertsUserEdView alertsUserEdView = new AlertsUserEdView(container.getContext());
            viewGroup = alertsUserEdView;

        } else if (pageType == PageType.TOPICS) {
            FollowTopicsOnBoardView followTopicsOnBoardView = new FollowTopicsOnBoardView(container.getContext());
            viewGroup = followTopicsOnBoardView;
            followTopicsOnBoardView.setOnTopicFollowedListener(this.onTopicFollowListener);


        } else if (pageType == PageType.ACCOUNT) {
            AccountView accountView = new AccountView(container.getContext(), module);
            viewGroup = accountView;
            if (!isLoggedIn) {
                accountView.setOnLoginListener(this.onLoginListener);
            }
        }

        // The position tag lets OnBoardingView find a page again with findViewWithTag.
        viewGroup.setTag(position);
        container.addView(viewGroup);
        return viewGroup;
    }
    @Override
    public int getItemPosition(Object object) {
        // Reports every page as gone, so notifyDataSetChanged destroys and rebuilds all of them
        // instead of keeping stale views.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return pageTypeList.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        // Drops image drawables before removal so the removed page no longer references its
        // images.
        clearBitmaps(view);
        container.removeView(view);

    }

    public PageType getPageType(int position) {
        return pageTypeList.get(position);
    }

    public void setInteractionListener(InteractionListener interactionListener) {
        this.interactionListener = interactionListener;
    }

    /**
     * Clears the drawable of each listed image id found in the view; ids absent from the layout
     * are skipped.
     */
    public void clearBitmaps(View view) {
        int[] ids = new int[]{R.id.user_ed_image, R.id.on_boarding_info_icon,
                R.id.on_boarding_info_icon_left, R.id.on_boarding_info_icon_right};

        for (int i = 0; i < ids.length; i++) {
            ImageView imageView = view.findViewById(ids[i]);
            if (imageView != null) {
                imageView.setImageDrawable(null);
            }
        }
    }

    private class PublicationInteractionListener implements PublicationsView.InteractionListener {
        @Override
        public void onKeyboardNotNeeded() {
            if (interactionListener != null) {
                interactionListener.onKeyboardNotNeeded();
            }
        }
    }

    private void loadBitmap(Context context, ImageView imageView, int resId, int reqWidth, int reqHeight) {
        BitmapWorkerTask task = new BitmapWorkerTask(context, imageView);
        task.execute(resId,reqWidth,reqHeight);
    }

    /**
     * Decodes a resource bitmap off the main thread. Weak references let the image view and
     * context be collected while the task runs, and a vanished one just yields no result.
     */
    private static class BitmapWorkerTask extends AsyncTask<Integer, Void, Bitmap> {
        private final WeakReference<ImageView> imageViewReference;
        private final WeakReference<Context> contextReference;

        public BitmapWorkerTask(Context context, ImageView imageView) {
            imageViewReference = new WeakReference<ImageView>(imageView);
            contextReference = new WeakReference<Context>(context);
        }

        @Override
        protected Bitmap doInBackground(Integer... params) {
            int resId = params[0];
            int reqWidth = params[1];
            int reqHeight = params[2];
            Context context = contextReference.get();
            if(context != null) {
                try {
                    return GraphicalUtilities.decodeSampledBitmapFromResource(context.getResources(), resId, reqWidth, reqHeight, Bitmap.Config.RGB_565);
                } catch (OutOfMemoryError e) {
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // Sets the bitmap only when decoding succeeded and the image view still exists.
            if(bitmap != null) {
                final ImageView imageView = imageViewReference.get();
                if (imageView != null) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        }
    }

    public void setOnTopicFollowListener(ManageFollowTopicsActivity.OnTopicFollowListener onTopicFollowListener) {
        this.onTopicFollowListener = onTopicFollowListener;
    }

    public void setOnLoginListener(AccountView.OnLoginListener onLoginListener) {
        this.onLoginListener = onLoginListener;
    }

}
