/*
 * Assigns each data-binding variable name a fixed int id, counted from 0 upward in alphabetical
 * order.
 */
package com.alravik.android.common;

/**
 * A convenient class to capture all the variable names used in data binding.
 */
public class BR {
    /**
     * _all is id 0, the only id the reverse lookup in DataBinderMapperImpl turns back into a name;
     * other ids give null there.
     */
    public static final int _all = 0;
    public static final int createAccountEvent = 1;
    public static final int dismissEvent = 2;
    public static final int event = 3;
    public static final int followableTopicConfig = 4;
    public static final int followableTopicListListener = 5;
    public static final int footer = 6;
    public static final int header = 7;
    public static final int interactionHandler = 8;
    public static final int isChecked = 9;
    public static final int isEmpty = 10;
    public static final int isInitialized = 11;
    public static final int itemListener = 12;
    public static final int listener = 13;
    public static final int onCheckedChangeListener = 14;
    public static final int paywallBlockingViewModel = 15;
    public static final int paywallViewModel = 16;
    public static final int signInEvent = 17;
    public static final int topic = 18;
    public static final int topicListListener = 19;
    public static final int viewModel = 20;
}
