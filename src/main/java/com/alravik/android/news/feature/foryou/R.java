package com.alravik.android.news.feature.forYou;

public final class R {
  private R() {
  }
}
