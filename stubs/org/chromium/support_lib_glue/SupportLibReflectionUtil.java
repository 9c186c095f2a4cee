// Stand-in for the support-library glue of the WebView APK (Android System WebView's
// org.chromium.support_lib_glue), which androidx.webkit loads from the WebView's class loader to ask
// which features the installed WebView has and to reach them. This machine has no WebView APK; the
// stand-in WebView has the features listed here: algorithmic darkening (WebSettingsCompat), kept for
// each WebSettings as the WebView's own settings keep it.
package org.chromium.support_lib_glue;

import android.webkit.WebSettings;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public final class SupportLibReflectionUtil {

    /** The features of this WebView, as androidx.webkit names them. */
    private static final String[] FEATURES = {"ALGORITHMIC_DARKENING"};

    /** Whether each WebView's settings allow algorithmic darkening (off until a page's app allows it). */
    private static final Map<WebSettings, Boolean> darkeningAllowed = Collections.synchronizedMap(new WeakHashMap<>());

    private SupportLibReflectionUtil() {
    }

    /** The WebView provider's factory (WebViewProviderFactoryBoundaryInterface). */
    public static InvocationHandler createWebViewProviderFactory() {
        InvocationHandler converter = boundary((method, args) -> {
            if (method.getName().equals("convertSettings")) return settings((WebSettings) args[0]);
            throw unsupported(method);
        });
        return boundary((method, args) -> {
            switch (method.getName()) {
                // Only algorithmic darkening is offered, where an installed WebView's glue lists
                // many features, so androidx.webkit finds every other feature unsupported.
                case "getSupportedFeatures": return FEATURES.clone();
                case "getWebkitToCompatConverter": return converter;
                // Other boundary calls throw here; the real glue answers them.
                default: throw unsupported(method);
            }
        });
    }

    /** A WebView's settings as androidx.webkit reaches them (WebSettingsBoundaryInterface). */
    private static InvocationHandler settings(WebSettings settings) {
        return boundary((method, args) -> {
            switch (method.getName()) {
                case "setAlgorithmicDarkeningAllowed": darkeningAllowed.put(settings, (Boolean) args[0]); return null;
                case "isAlgorithmicDarkeningAllowed": return darkeningAllowed.getOrDefault(settings, false);
                default: throw unsupported(method);
            }
        });
    }

    private interface Calls {
        Object call(Method method, Object[] args);
    }

    /** An object on the glue's side of the boundary; Object's own methods answer as for any object. */
    private static InvocationHandler boundary(Calls calls) {
        return new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                switch (method.getName()) {
                    case "equals": return proxy == args[0];
                    case "hashCode": return System.identityHashCode(proxy);
                    case "toString": return "WebView glue " + Integer.toHexString(System.identityHashCode(proxy));
                    default: return calls.call(method, args);
                }
            }
        };
    }

    private static UnsupportedOperationException unsupported(Method method) {
        return new UnsupportedOperationException(method.getName() + " is not a feature of this WebView");
    }
}
