/*
 * Content variant with no data beyond the Id inherited from Content.
 */
package com.alravik.android.news.core.entities.content

class SimpleContent(id: Id) : Content(id)
