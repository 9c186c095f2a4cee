/*
 * Represents an article whose body is a list of body elements; transform() validates that list and
 * can make the layout priority asset its first element. The parent transform runs first, then a
 * missing list rejects the article. The reordering runs only when the content-API body transform
 * flag is set and a priority asset exists, and assets are processed last, only when they are
 * populated.
 */
package com.alravik.android.content.news.articles.impl;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alravik.android.content.Transformable;
import com.alravik.android.content.news.articles.entities.BodyElement;
import com.alravik.android.content.news.articles.entities.Content;
import com.alravik.android.exceptions.InvalidEntityException;

import java.util.Iterator;
import java.util.List;

/**
 * This class represents a text article.
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TextContent extends AbstractArticle implements Transformable
{
    private static final long serialVersionUID = -3820064239590097120L;
    /**
     * Public and returned directly by both getters, so callers share the same mutable list that
     * transform() edits in place.
     */
    public List<BodyElementImpl> bodyElements;

    @Override
    public List<? extends BodyElement> getBodyElements()
    {
        return bodyElements;
    }

    @Override
    protected List<BodyElementImpl> getInternalBodyElements()
    {
        return bodyElements;
    }

    @Override
    public void setBodyElements(List<BodyElementImpl> bodyElements)
    {
        this.bodyElements = bodyElements;
    }

    @JsonIgnore
    @Override
    public ContentType getContentType()
    {
        return ContentType.TEXT;
    }

    @Override
    public void transform() throws InvalidEntityException
    {
        super.transform();

        if (bodyElements == null)
        {
            throw new InvalidEntityException("null bodyElements");
        }

        if (requiresContentApiBodyTransform && layoutPriorityAsset != null)
        {
            // First remove any already existing reference to this asset
            Iterator<BodyElementImpl> iter = bodyElements.iterator();
            // Removing any earlier reference with the same id first keeps the asset from appearing
            // twice once it is inserted at index 0.
            while (iter.hasNext())
            {
                BodyElement bodyElement = iter.next();
                if (bodyElement instanceof BodyAssetReference
                        && layoutPriorityAssetId.equals(bodyElement.getValue()))
                {
                    iter.remove();
                }
            }

            // Now lets insert a reference as the first body element
            BodyAssetReference bodyAssetRef = new BodyAssetReference();
            bodyAssetRef.setValue(String.valueOf(layoutPriorityAssetId));
            // Inserting at index 0 shifts every other element down by one; the list must support
            // add and remove.
            bodyElements.add(0, bodyAssetRef);
        }

        if (areAssetsPopulated())
        {
            processAssets();
        }
    }
}
