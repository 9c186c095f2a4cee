// Stand-in for Amazon Publisher Services (not served by the registry): how rich-media ads are rendered.
package com.amazon.device.ads;

public enum MRAIDPolicy {
    CUSTOM
}
