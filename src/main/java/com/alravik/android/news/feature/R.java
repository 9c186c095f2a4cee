package com.alravik.android.news.feature;

public final class R {
  private R() {
  }
}
