/*
 * Shows matching sections as a horizontal row of TagViews. setData puts a fresh adapter on the
 * RecyclerView each time. Each tag shows the section's unambiguous name and color. A tap sends the
 * section to the listener, replacing a folder with its first child. The item decoration puts
 * spacing to the left of every tag and also to the right of the last one, which onBindViewHolder
 * marks with a tag string.
 */
package com.alravik.android.news.features.search;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alravik.android.content.nav.entities.NavModule;
import com.alravik.android.news.R;
import com.alravik.android.news.features.base.front.FrontUtils;
import com.alravik.android.news.features.base.utils.SectionUtils;
import com.alravik.android.news.features.base.view.TagView;

import java.util.List;

public class SectionSearchResultsView extends FrameLayout {
    public interface SectionSearchClickListener {
        void onSectionClicked(NavModule section);
    }
    
    /**
     * horizontalSpacing is in pixels; init converts 15 dp before passing it in.
     */
    public static class SectionSearchItemDecoration extends RecyclerView.ItemDecoration {
        public static final String RIGHT_PADDING_TAG = "RIGHT_PADDING_TAG";
        
        private final int horizontalSpacing;
        
        public SectionSearchItemDecoration(int padding) {
            super();
            this.horizontalSpacing = padding;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = horizontalSpacing;
            // The identity check works because the adapter sets this same constant object as the
            // tag. With three items, each gets spacing on the left and only the third also gets it
            // on the right.
            if (view.getTag() == RIGHT_PADDING_TAG) {
                outRect.right = horizontalSpacing;
            }
        }
    }
    
    private class SectionSearchAdapter extends RecyclerView.Adapter {
        private List<NavModule> modules;
        
        public SectionSearchAdapter(List<NavModule> modules) {
            super();
            this.modules = modules;
        }
        
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TagView sectionTag = new TagView(parent.getContext());
            ViewHolder viewHolder = new ViewHolder(sectionTag);
            
            return viewHolder;
        }
        
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            TagView itemView = (TagView) holder.itemView;
            final NavModule module = modules.get(position);
            itemView.setText(SectionUtils.getUnambiguousSectionName(module));
            // getContext() here belongs to the outer view, since the adapter is an inner class.
            itemView.setColor(SectionUtils.getSectionColor(getContext(), module));
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is read at click time, so a listener set after binding still
                    // gets clicks.
                    if (listener != null) {
                        NavModule section = module;
                        if (section.getNavigationType() == NavModule.NavType.FOLDER) {
                            // A folder is replaced by its first child; an empty child list makes
                            // get(0) throw.
                            section = section.getChildren().get(0);
                        }
                        
                        listener.onSectionClicked(section);
                    }
                }
            });
            
            // Holders are reused, so the tag is reset on every bind. Otherwise a view that was
            // once last would keep its right spacing in another position.
            if (position == getItemCount() - 1) {
                itemView.setTag(SectionSearchItemDecoration.RIGHT_PADDING_TAG);
            } else {
                itemView.setTag(null);
            }
        }
        
        @Override
        public int getItemCount() {
            return modules.size();
        }
        
        private class ViewHolder extends RecyclerView.ViewHolder {
            public ViewHolder(View itemView) {
                super(itemView);
            }
        }
    }

    private RecyclerView recyclerView;
    private SectionSearchClickListener listener;
    
    public SectionSearchResultsView(Context context) {
        // Every constructor chains into the four-argument one, so init runs exactly once per
        // instance.
        this(context, null);
    }

    public SectionSearchResultsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SectionSearchResultsView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SectionSearchResultsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        
        init();
    }
    
    private void init() {
        // Sets a default size for the view itself: full width and the height of its content.
        // Parent inflation or addView with its own params can replace it.
        setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.section_search_results_view, this, true);
        
        recyclerView = (RecyclerView) findViewById(R.id.section_tabs_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.addItemDecoration(
                new SectionSearchItemDecoration(FrontUtils.dpToPx(getContext(), 15)));
    }
    
    public void setData(List<NavModule> modules) {
        SectionSearchAdapter adapter = new SectionSearchAdapter(modules);
        recyclerView.setAdapter(adapter);
        // Asks for a new layout so the wrap-content height follows the new tags.
        requestLayout();
    }
    
    public void setSectionSearchClickListener(SectionSearchClickListener listener) {
        this.listener = listener;
    }
}
