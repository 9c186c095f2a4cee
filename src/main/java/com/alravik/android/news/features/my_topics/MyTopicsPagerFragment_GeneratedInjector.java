/*
 * Declares the entry point Hilt components use to inject MyTopicsPagerFragment.
 */
package com.alravik.android.news.features.my_topics;

public interface MyTopicsPagerFragment_GeneratedInjector {
  void injectMyTopicsPagerFragment(MyTopicsPagerFragment myTopicsPagerFragment);
}
