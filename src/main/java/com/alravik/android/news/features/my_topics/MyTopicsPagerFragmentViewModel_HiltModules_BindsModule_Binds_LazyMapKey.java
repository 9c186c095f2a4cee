package com.alravik.android.news.features.my_topics;

/** This class should only be referenced by generated code! This class aids in lazy map lookup. */
@SuppressWarnings({
  "unchecked",
  "rawtypes",
  "KotlinInternal",
  "KotlinInternalInJava"
})
public final class MyTopicsPagerFragmentViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  // The field's declared type keeps the view model class referenced so shrinking does not strip or
  // rename it.
  static MyTopicsPagerFragmentViewModel keepFieldType;

  // Holds the class name as a plain string so the map key can be matched without loading the
  // class.
  public static String lazyClassKeyName = "com.alravik.android.news.features.my_topics.MyTopicsPagerFragmentViewModel";
}
