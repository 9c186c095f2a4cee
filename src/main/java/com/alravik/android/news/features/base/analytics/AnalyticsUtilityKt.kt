package com.alravik.android.news.features.base.analytics
