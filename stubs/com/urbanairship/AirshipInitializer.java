// Stand-in for the Airship SDK (com.urbanairship, not served by the registry): the androidx.startup
// component that takes the SDK off through the app's Autopilot.
package com.urbanairship;

import android.content.Context;

import androidx.startup.Initializer;

import java.util.Collections;
import java.util.List;

public class AirshipInitializer implements Initializer<Boolean> {
    @Override
    public Boolean create(Context context) {
        Autopilot.automaticTakeOff(context);
        return UAirship.isFlying();
    }

    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {
        return Collections.emptyList();
    }
}
