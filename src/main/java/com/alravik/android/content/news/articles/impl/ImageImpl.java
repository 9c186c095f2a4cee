/*
 * Holds an image asset read from JSON by Jackson: caption, credit, named crop URLs, pixel size and
 * orientation, with unknown JSON keys ignored. Several JSON keys feed the same field: "cutline"
 * fills the caption only when none is set, "author" and "credit" both write the credit, and
 * "croplist" is turned into the same name-to-URL map that "crops" sets. Storing a crop map also
 * derives a 100 by 100 thumbnail URL from its "1_1" entry. transform() then turns caption and
 * credit into non-null strings, computes the has-caption and has-credit flags, and rejects an
 * image whose crop map was never set.
 */
package com.alravik.android.content.news.articles.impl;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alravik.android.content.Transformable;
import com.alravik.android.content.news.articles.entities.Content;
import com.alravik.android.content.news.articles.entities.Image;
import com.alravik.android.content.news.articles.impl.contentapi.Crop;
import com.alravik.android.content.news.articles.impl.contentapi.Size;
import com.alravik.android.exceptions.InvalidEntityException;
import com.alravik.android.utils.FastlyUtils;
import com.alravik.android.utils.GeneralUtilities;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ImageImpl extends AssetImpl implements Image, Transformable
{
    private static final long serialVersionUID = 7711405289334021061L;
    private String caption;
    private String credit;

    /**
     * Crop name to URL, e.g. "1_1" or "16_9"; it stays null until setCrops or setCropList runs,
     * and transform() rejects the image in that case.
     */
    private Map<String, String> crops;

    /**
     * Set only by transform(); it reads false before that runs.
     */
    private boolean hasCaption;

    private boolean hasCredit;
    /**
     * These flags record that setWidth and setHeight were called, so a real 0 can be told apart
     * from a size that was never given.
     */
    private boolean hasHeight;
    private boolean hasWidth;
    private int height;

    private Image.Orientation orientation;

    private String thumbUrl;

    private int width;

    @Override
    public String getCaption()
    {
        return caption;
    }

    @JsonIgnore
    @Override
    public ContentType getContentType()
    {
        return ContentType.IMAGE;
    }

    @JsonProperty(value = "type")
    public String getType()
    {
        return getContentType().getCanonicalName();
    }

    @Override
    public String getCredit()
    {
        return credit;
    }

    public Map<String, String> getCrops()
    {
        return crops;
    }

    @Override
    public String getCrop(String cropName)
    {
        return GeneralUtilities.sanitizeUrlString(crops.get(cropName));
    }

    @Override
    public int getHeight()
    {
        return height;
    }

    @Override
    public Orientation getOrientation()
    {
        return orientation;
    }

    @Override
    public String getThumbUrl()
    {
        return thumbUrl;
    }

    @Override
    public int getWidth()
    {
        return width;
    }

    @JsonProperty(value = "caption")
    public void setCaption(String caption)
    {
        this.caption = caption;
    }

    @JsonProperty(value = "cutline")
    public void setCutline(String cutline)
    {
        // The cutline fills the caption only when no caption is set yet; if "caption" is read
        // after "cutline", setCaption overwrites the cutline text.
        if (GeneralUtilities.isNull(caption))
        {
            caption = cutline;
        }
    }

    @JsonProperty(value = "author")
    @Override
    public void setAuthor(String author)
    {
        credit = author;
    }

    @JsonProperty(value = "credit")
    public void setCredit(String credit)
    {
        this.credit = credit;
    }

    @JsonProperty(value = "crops")
    public void setCrops(Map<String, String> crops)
    {
        this.crops = crops;

        if (crops != null)
        {
            // Whenever a non-null map is stored, the thumbnail is rederived from its square "1_1"
            // entry.
            setThumbUrl(GeneralUtilities.sanitizeUrlString(crops.get("1_1")));
        }
    }

    @JsonProperty(value = "croplist")
    public void setCropList(List<Crop> crops)
    {
        Map<String, String> cropMap = new HashMap<>();

        for (Crop crop : crops)
        {
            String cropUrl = crop.getPath();

            if (cropUrl.startsWith("http") == false)
            {
                cropUrl = "https://cdn.example" + cropUrl;
            }

            cropMap.put(crop.getName(), cropUrl);
        }

        // Routed through setCrops so the thumbnail is derived the same way as for the "crops" key.
        this.setCrops(cropMap);
    }

    public void setHeight(int height)
    {
        this.height = height;
        hasHeight = true;
    }

    @JsonProperty(value = "orientation")
    public void setOrientation(String orientation)
    {
        // HORIZONTAL is the default and stays in place when the value is missing or names no
        // Orientation constant; in that case the IllegalArgumentException from valueOf is only
        // printed.
        this.orientation = Image.Orientation.HORIZONTAL;

        String sanitizedOrientation = GeneralUtilities.extraNullChecker(orientation);
        if (sanitizedOrientation != null)
        {
            try
            {
                // Upper-casing with Locale.US keeps the enum lookup independent of the device
                // locale, e.g. "horizontal" maps to HORIZONTAL.
                this.orientation = Image.Orientation
                        .valueOf(sanitizedOrientation.toUpperCase(Locale.US));
            }
            catch (IllegalArgumentException e)
            {
                e.printStackTrace();
            }
        }
    }

    public void setThumbUrl(String url)
    {
        thumbUrl = GeneralUtilities.sanitizeUrlString(url);

        // Only a URL that survives sanitizing is passed to the resizer, which builds a 100 by 100
        // variant.
        if (thumbUrl != null)
        {
            thumbUrl = FastlyUtils.produceImageResizerUrl(url, 100, 100);
        }
    }

    public void setWidth(int width)
    {
        this.width = width;
        hasWidth = true;
    }

    @JsonProperty(value = "originalSize")
    public void setSize(Size size)
    {
        setWidth(size.getWidth());
        setHeight(size.getHeight());
    }

    @Override
    public boolean hasSize()
    {
        // True only when both dimensions were set, e.g. together from "originalSize".
        return (hasWidth && hasHeight);
    }

    @Override
    public boolean hasCaption()
    {
        return hasCaption;
    }

    @Override
    public boolean hasCrops()
    {
        return crops.size() != 0;
    }

    @Override
    public boolean hasCredit()
    {
        return hasCredit;
    }

    @Override
    public void transform() throws InvalidEntityException
    {
        super.transform();

        caption = GeneralUtilities.extraNullChecker(caption);
        // A non-null caption for which containsAlphanumeric is false is kept as text but reported
        // as absent.
        hasCaption = caption != null && GeneralUtilities.containsAlphanumeric(caption);

        if (caption == null)
        {
            // After transform() caption and credit are never null; missing values become empty
            // strings.
            caption = "";
        }

        credit = GeneralUtilities.extraNullChecker(credit);
        hasCredit = credit != null;

        if (credit == null)
        {
            credit = "";
        }

        // Crops are checked last, so a rejected image has already had its caption and credit
        // normalized.
        if (crops == null)
        {
            throw new InvalidEntityException("null crops");
        }
    }

    @JsonIgnore
    @Override
    public Image getPromoImage()
    {
        // An image serves as its own promo image.
        return this;
    }
}
