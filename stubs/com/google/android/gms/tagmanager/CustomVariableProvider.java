// Stand-in for Google Tag Manager (play-services-tagmanager, not served by the registry): a custom
// variable whose value the app computes from the parameters Tag Manager passes.
package com.google.android.gms.tagmanager;

import java.util.Map;

public interface CustomVariableProvider {
    String getValue(Map<String, Object> parameters);
}
