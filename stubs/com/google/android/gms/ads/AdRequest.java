// Stand-in for com.google.android.gms:play-services-ads 19.x (AdRequest): only the members the app
// calls. Holds nothing; requests are never sent.
package com.google.android.gms.ads;

import android.os.Bundle;

public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        public Builder() {
        }

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
            return this;
        }

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
