/*
 * Content variant holding a title and a headline string besides its Id.
 */
package com.alravik.android.news.core.entities.content

class TextContent(id: Id, val title: String, val headline: String): Content(id)
