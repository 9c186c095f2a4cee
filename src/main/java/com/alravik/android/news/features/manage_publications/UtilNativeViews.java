/*
 * Keeps a map of views keyed by string id and places each one inside a parent container at a
 * vertical offset. putViewData merges partial updates into the map, so a view and its position can
 * arrive in separate calls. attachNativeViews then places only the entries that have both,
 * converting the position with UtilAsset.getPx and shifting it up by finalHeight.
 * setCenterHorizontalGravity pads a RecyclerView so that a card of the given width sits centred on
 * the screen.
 */
package com.alravik.android.news.features.manage_publications;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alravik.android.news.features.base.utils.UtilAsset;

import java.util.Map;

@SuppressWarnings("WeakerAccess")
public class UtilNativeViews {

    public static class NativeView {
        private String id;
        /**
         * -1 means no position is known yet; attachNativeViews and putViewData both treat -1 as
         * unset.
         */
        private int position = -1;
        private View view = null;
        /**
         * Remains -1 unless a constructor that takes a view, or setViewHeight, supplies a height.
         */
        private int viewHeight = -1;

        public NativeView(String id, View newView, int viewHeight, int position) {
            this.id = id;
            view = newView;
            setViewHeight(viewHeight);
            this.position = position;
        }

        public NativeView(String id, View newView, int viewHeight) {
            this.id = id;
            view = newView;
            setViewHeight(viewHeight);
        }

        /**
         * Position-only entry; the view stays null until a later putViewData call supplies one for
         * the same id.
         */
        public NativeView(String id, int position) {
            this.id = id;
            this.position = position;
        }

        public String getId() {
            return this.id;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public View getView() {
            return view;
        }

        public void setView(View view) {
            this.view = view;
        }

        public int getViewHeight() {
            return viewHeight;
        }

        public void setViewHeight(int viewHeight) {
            this.viewHeight = viewHeight;
        }
    }


    public static void attachNativeViews(Context context, ViewGroup parent, Map<String, NativeView> map, int finalHeight){
        for(String key: map.keySet()) {
            NativeView nativeView = map.get(key);
            int position = nativeView.getPosition();
            View view = nativeView.getView();
            // Entries missing a position or a view are skipped but kept in the map, so a later
            // call can place them once the missing part arrives.
            if(position != -1 && view != null) {
                // For example, if getPx returns 400 for this position and finalHeight is 100, the
                // view's Y becomes 300.
                int px = UtilAsset.getPx(context, position) - finalHeight;
                // Only views without a parent are added, so repeated calls reposition views
                // instead of adding them twice. A view that already belongs to some other parent
                // is not added here, yet still has its Y set.
                if (view.getParent() == null) {
                    parent.addView(view);
                }
                view.setY(px);
            }
        }
    }

    public static NativeView putViewData(Map<String, NativeView> map, NativeView NativeView){
        NativeView viewFound = map.get(NativeView.id);
        if(viewFound == null) {
            // A new entry copies the argument's fields into a fresh NativeView rather than storing
            // the argument itself.
            viewFound = new NativeView(NativeView.id, NativeView.view, NativeView.viewHeight, NativeView.position);
        }else{
            // View and height are replaced together, and only when a view is supplied; a null view
            // keeps the stored view and height.
            if(NativeView.getView() != null) {
                viewFound.setView(NativeView.view);
                viewFound.setViewHeight(NativeView.viewHeight);
            }
            // A position of -1 in the update leaves the stored position as it was.
            if(NativeView.getPosition() != -1) {
                viewFound.setPosition(NativeView.position);
            }
        }
        // Writing back on both branches guarantees that the returned object is the one stored
        // under this id.
        map.put(NativeView.id, viewFound);
        return viewFound;
    }

    private static int getRemainingScreenWidth(Context ctx, int cardWidthPx) {
        return ctx.getResources().getDisplayMetrics().widthPixels - cardWidthPx;
    }

    public static void setCenterHorizontalGravity(RecyclerView rv, int cardWidthPx) {
        int remainingScreenWidth = getRemainingScreenWidth(rv.getContext(), cardWidthPx);
        // Integer division splits the spare width evenly: a 1080-pixel screen and a 900-pixel card
        // give 180, so 90 on each side. A card wider than the screen gives a negative offset, and
        // then the padding is left unchanged.
        int offset = remainingScreenWidth / 2;
        if (offset >= 0) {
            // Only the left and right padding change; the top and bottom padding are kept.
            rv.setPadding(offset, rv.getPaddingTop(), offset, rv.getPaddingBottom());
        }
    }

}
