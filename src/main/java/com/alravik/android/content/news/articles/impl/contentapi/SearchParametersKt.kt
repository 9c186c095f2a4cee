package com.alravik.android.content.news.articles.impl.contentapi
