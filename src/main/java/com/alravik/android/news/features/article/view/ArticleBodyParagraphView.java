package com.alravik.android.news.features.article.view;

import android.content.Context;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.alravik.android.news.R;
import com.alravik.android.news.features.article.ArticleTagHandler;
import com.alravik.android.news.features.article.utils.LocalHrefLinkClickHandler;
import com.alravik.android.news.features.base.utils.Utils;

/**
 * One paragraph of article body text, rendered from its HTML with the article's tag handler and
 * clickable links.
 */
public class ArticleBodyParagraphView extends AppCompatTextView {

    /**
     * Kept so callers can read the parsed spans after they are shown.
     */
    private Spannable spannable;

    public ArticleBodyParagraphView(Context context) {
        super(context);
    }

    public ArticleBodyParagraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ArticleBodyParagraphView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Parses the HTML and shows it; in-page anchors ("#...") go to the given handler.
     */
    public void setTextFromHtml(String html, LocalHrefLinkClickHandler localHrefLinkClickHandler) {
        // A null html is passed on as an empty string.
        spannable = Utils.getTextFromHtml(html == null ? "" : html, new ArticleTagHandler(getContext()),
                ContextCompat.getColor(getContext(), R.color.standard_link_color), localHrefLinkClickHandler);
        // Without a link movement method the link spans are drawn but do not respond to taps.
        setMovementMethod(LinkMovementMethod.getInstance());
        setText(spannable);
    }

    /**
     * The text last parsed by setTextFromHtml, or null before the first call.
     */
    public Spannable getSpannable() {
        return spannable;
    }
}
