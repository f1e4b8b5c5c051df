// Stand-in for com.google.firebase:firebase-config 19.x (FirebaseRemoteConfigInfo): only the
// members the app calls.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigInfo {
    private final FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings();

    FirebaseRemoteConfigInfo() {
    }

    public FirebaseRemoteConfigSettings getConfigSettings() {
        return configSettings;
    }
}
