package com.alravik.android.news.core.entities;

public final class R {
    private R() {}
}
