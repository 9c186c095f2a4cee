package com.alravik.android.news.features.front.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.alravik.android.configuration.impl.FrontElementType;
import com.alravik.android.news.R;
import com.alravik.android.news.features.base.news.SectionNewsListAdapter;

/**
 * A front card with a title, a text, two action buttons and a close button, filled by its view
 * model each time it is bound.
 */
public class ActionViewTemplate<T extends ActionViewModel> extends FrameLayout implements SectionNewsListAdapter.ViewBinder {

    /**
     * The enhanced feedback card currently chosen; Empty while there is none.
     */
    public static EnhancedFeedbackViewModel enhancedViewModel = EnhancedFeedbackViewModel.Empty.INSTANCE;

    private T viewModel;

    public ActionViewTemplate(Context context) {
        super(context);
        init();
    }

    public ActionViewTemplate(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Inflates into this frame layout, so the card's views are its own children.
        inflate(getContext(), R.layout.action_view_template, this);
    }

    public T getViewModel() {
        return viewModel;
    }

    public void setViewModel(T viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onBind(boolean targetedContent, int position) {
        // Without a view model the card keeps whatever its views showed last.
        if (viewModel != null) {
            viewModel.bind(this);
        }
    }

    /**
     * Implemented by the host that can take a closed card's module off the front.
     */
    public interface ModuleCloser {
        /**
         * The module type tells the host which front module to take off.
         */
        void removeActionViewTemplate(FrontElementType moduleType);
    }
}
