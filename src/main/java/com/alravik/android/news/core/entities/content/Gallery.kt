/*
 * Content variant that adds only a string tag to the shared Id.
 */
package com.alravik.android.news.core.entities.content

class Gallery(id: Id, val tag: String): Content(id)
