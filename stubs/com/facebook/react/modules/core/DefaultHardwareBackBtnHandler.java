// Stand-in for React Native (com.facebook.react:react-android, served only as a 168 MB release AAR
// whose dependencies are not served): an activity that handles a back press React did not consume.
package com.facebook.react.modules.core;

public interface DefaultHardwareBackBtnHandler {
    void invokeDefaultOnBackPressed();
}
