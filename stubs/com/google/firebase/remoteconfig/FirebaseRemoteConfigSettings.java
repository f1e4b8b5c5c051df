// Stand-in for com.google.firebase:firebase-config 19.x (FirebaseRemoteConfigSettings): only the
// members the app calls.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {
    FirebaseRemoteConfigSettings() {
    }

    public boolean isDeveloperModeEnabled() {
        return false;
    }
}
