package com.alravik.android.content.news.articles.entities;

import java.io.Serializable;

/**
 * Marks content that can stand as a module of a front.
 */
public interface ContentModule extends Serializable {
}
