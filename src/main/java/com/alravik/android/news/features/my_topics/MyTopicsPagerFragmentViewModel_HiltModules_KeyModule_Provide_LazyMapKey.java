package com.alravik.android.news.features.my_topics;

/** This class should only be referenced by generated code! This class aids in lazy map lookup. */
@SuppressWarnings({
  "unchecked",
  "rawtypes",
  "KotlinInternal",
  "KotlinInternalInJava"
})
public final class MyTopicsPagerFragmentViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  // Typed field keeps the view model class referenced so shrinking leaves it in place.
  static MyTopicsPagerFragmentViewModel keepFieldType;

  // Map key given as a string so lookup does not need the class loaded.
  public static String lazyClassKeyName = "com.alravik.android.news.features.my_topics.MyTopicsPagerFragmentViewModel";
}
