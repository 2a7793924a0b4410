package com.braladex.polyglotfullrusp;

import app.features.FeatureFlags;

// way to temporaty switch on/off some features
public class Features extends FeatureFlags {

    public static boolean isEnabled() {
        return false;
    }

}
