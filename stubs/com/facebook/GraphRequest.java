// Stand-in for com.facebook.android:facebook-core (GraphRequest): only the callback type that
// AppEventsLogger.updateUserProperties takes.
package com.facebook;

public final class GraphRequest {
    private GraphRequest() {
    }

    public interface Callback {
    }
}
