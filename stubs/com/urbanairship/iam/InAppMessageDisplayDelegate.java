// Stand-in for the Airship SDK's automation module (not served by the registry): told around the
// display of an in-app message.
package com.urbanairship.iam;

public interface InAppMessageDisplayDelegate {
    boolean isMessageReadyToDisplay(InAppMessage message, String scheduleId);

    void messageWillDisplay(InAppMessage message, String scheduleId);

    void messageFinishedDisplaying(InAppMessage message, String scheduleId);
}
