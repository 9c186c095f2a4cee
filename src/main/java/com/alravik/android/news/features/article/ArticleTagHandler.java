/*
 * Converts HTML tags met during parsing into Android text spans on the text being built. Each
 * handled tag follows the same two-step scheme. The opening tag places a zero-length marker span
 * at the current end of the text. The closing tag finds the latest marker of that kind with
 * getLast, removes it and, if text was added in between, sets the real span over that range.
 * Headers h1 to h6 get a sized header span, bold, links and emphasis get typeface spans, and list
 * items get bullets except on tablets.
 */
package com.alravik.android.news.features.article;

import android.content.Context;
import android.text.Editable;
import android.text.Spannable;
import android.text.style.BulletSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

import androidx.core.content.ContextCompat;

import com.alravik.android.common.ui.TypefaceSpan;
import com.alravik.android.news.R;
import com.alravik.android.news.features.article.FlowTextView.HeaderTagSpan;
import com.alravik.android.news.features.base.utils.Html;

import org.xml.sax.XMLReader;

public class ArticleTagHandler implements Html.TagHandler {

    /**
     * Indexed by heading level minus one: h1 gives 1.5f and h6 gives 1.0f.
     */
    private static final float[] HEADING_SIZES = {1.5f, 1.4f, 1.3f, 1.2f, 1.1f, 1.0f};

    private Context context;

    public ArticleTagHandler(Context context) {
        this.context = context;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        // A header tag is exactly two characters, h or H followed by 1 to 6. For "h3" the digit 3
        // becomes index 2, so HEADING_SIZES[2] = 1.3f is used. Tags not listed here are ignored.
        if (tag.length() == 2 && Character.toLowerCase(tag.charAt(0)) == 'h' && (tag.charAt(1) >= '1' && tag.charAt(1) <= '6')) {
            handleHeader(opening, output, Integer.parseInt(String.valueOf(tag.charAt(1))) - 1);
        } else if (tag.equalsIgnoreCase("strong") || tag.equalsIgnoreCase("b")) {
            handleBold(opening, output);
        } else if(tag.equalsIgnoreCase("a")) {
            handleLink(opening,output);
        } else if(tag.equalsIgnoreCase("em")) {
            handleEmTag(opening, output);
        } else if (tag.equalsIgnoreCase("li") && !context.getResources().getBoolean(R.bool.isTablet)) {
            handleLiTag(opening, output);
        }
    }

    /**
     * The BulletSpan itself is the marker. The opening span is zero-length; on close it is
     * replaced by a new bullet over the item text, with gap width 20 and the prominent text color.
     * An empty item ends with no bullet.
     */
    private void handleLiTag(boolean opening, Editable output) {
        int len = output.length();
        if (opening) {
            BulletSpan bulletSpan = new BulletSpan(20, ContextCompat.getColor(context, R.color.standard_prominent_text_color));
            output.setSpan(bulletSpan, len, len, Spannable.SPAN_MARK_MARK);
        } else {
            BulletSpan last = (BulletSpan) getLast(output, BulletSpan.class);
            int start = output.getSpanStart(last);
            output.removeSpan(last);
            if (start != len) {
                BulletSpan bulletSpan = new BulletSpan(20, ContextCompat.getColor(context, R.color.standard_prominent_text_color));
                output.setSpan(bulletSpan, start, len, Spannable.SPAN_MARK_MARK);
            }
        }
    }

    /**
     * Link, Emphasis and Bold carry no data. Only their class matters, since applyTypefaceSpan
     * looks up the open marker by o.getClass().
     */
    private static class Link {
    }

    private static class Emphasis {
    }

    private static class Bold {
    }

    private void handleHeader(boolean opening, Editable output, int heading) {
        applyHeaderTagSpan(opening, output, R.font.unify_sans_bold, HEADING_SIZES[heading]);
    }

    private void handleBold(boolean opening, Editable output) {
        applyTypefaceSpan(opening, output, R.font.unify_serif_semibold, new Bold());
    }

    private void handleLink(boolean opening, Editable output) {
        applyTypefaceSpan(opening, output, R.font.unify_serif, new Link());
    }

    private void handleEmTag(boolean opening, Editable output) {
        applyTypefaceSpan(opening, output, R.font.unify_serif_italics, new Emphasis());
    }

    /**
     * Walks the array from its end toward its start and returns the last span of the given kind
     * flagged SPAN_MARK_MARK, or null if there is none.
     */
    private Object getLast(Editable text, Class kind) {
        /*
         * This knows that the last returned object from getSpans()
         * will be the most recently added.
         */
        Object[] objs = text.getSpans(0, text.length(), kind);
        if (objs.length == 0) {
            return null;
        }

        for (int i = objs.length; i > 0; i--) {
            if (text.getSpanFlags(objs[i - 1]) == Spannable.SPAN_MARK_MARK) {
                return objs[i - 1];
            }
        }
        return null;
    }

    /**
     * For example, with 10 characters already present, <b>x</b> works like this. The opening tag
     * sets a Bold marker at 10..10. After x the length is 11, so the closing tag removes the
     * marker and sets a TypefaceSpan with the semibold font over 10..11.
     */
    private void applyTypefaceSpan(boolean opening, Editable output, int fontToUse, Object o) {
        int len = output.length();
        if (opening) {
            output.setSpan(o, len, len, Spannable.SPAN_MARK_MARK);
        } else {
            Object obj = getLast(output, o.getClass());
            int start = output.getSpanStart(obj);
            output.removeSpan(obj);

            // A header marker that is still zero-length means its closing tag has not been reached
            // yet.
            Object header = getLast(output, FlowTextView.HeaderTagSpan.class);
            if (header != null && output.getSpanStart(header) == output.getSpanEnd(header)) {
                //Inside a header tag (H1, H2...) the header's typeface must not be overridden
                return;
            }

            // Nothing is styled when no text was added between the tags.
            if (start != len) {
                TypefaceSpan strong = new TypefaceSpan(context, fontToUse);
                output.setSpan(strong, start, len, Spannable.SPAN_MARK_MARK);
            }
        }
    }

    private void applyForegroundColorSpan(boolean opening, Editable output, int colorToUse) {
        int len = output.length();
        if (opening) {
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(context, colorToUse));
            output.setSpan(colorSpan, len, len, Spannable.SPAN_MARK_MARK);
        } else {
            ForegroundColorSpan obj = (ForegroundColorSpan) getLast(output, ForegroundColorSpan.class);
            int start = output.getSpanStart(obj);
            if (obj != null) {
                output.removeSpan(obj);
            }

            if (start != len) {
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(context, colorToUse));
                output.setSpan(colorSpan, start, len, Spannable.SPAN_MARK_MARK);
            }
        }
    }

    private void applyRelativeSizeSpan(boolean opening, Editable output, float proportion) {
        int len = output.length();
        if (opening) {
            RelativeSizeSpan sizeSpan = new RelativeSizeSpan(proportion);
            output.setSpan(sizeSpan, len, len, Spannable.SPAN_MARK_MARK);
        } else {
            RelativeSizeSpan obj = (RelativeSizeSpan) getLast(output, RelativeSizeSpan.class);
            int start = output.getSpanStart(obj);
            output.removeSpan(obj);

            if (start != len) {
                RelativeSizeSpan sizeSpan = new RelativeSizeSpan(proportion);
                output.setSpan(sizeSpan, start, len, Spannable.SPAN_MARK_MARK);
            }
        }
    }

    /**
     * Like the bullet handler, the marker is a HeaderTagSpan itself. While it stays zero-length,
     * applyTypefaceSpan treats the text as inside a header and skips its own typeface.
     */
    private void applyHeaderTagSpan(boolean opening, Editable output, int fontToUse, float proportion) {
        int len = output.length();
        if (opening) {
            HeaderTagSpan sizeSpan = new HeaderTagSpan(context, fontToUse, proportion);
            output.setSpan(sizeSpan, len, len, Spannable.SPAN_MARK_MARK);
        } else {
            HeaderTagSpan obj = (HeaderTagSpan) getLast(output, HeaderTagSpan.class);
            int start = output.getSpanStart(obj);
            output.removeSpan(obj);

            if (start != len) {
                HeaderTagSpan sizeSpan = new HeaderTagSpan(context, fontToUse, proportion);
                output.setSpan(sizeSpan, start, len, Spannable.SPAN_MARK_MARK);
            }
        }
    }

}
