// Stand-in for the Play Store's install referrer client: no store here, so it reports no referrer unless a test sets one.
package com.android.installreferrer.api;

import android.content.Context;

public class InstallReferrerClient {
    public static final class InstallReferrerResponse {
        public static final int OK = 0;
        public static final int SERVICE_UNAVAILABLE = 1;
        public static final int FEATURE_NOT_SUPPORTED = 2;
    }

    private static String testReferrer;

    /** For tests only: the referrer the store reports. */
    public static void setTestReferrer(String referrer) {
        testReferrer = referrer;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        public InstallReferrerClient build() {
            return new InstallReferrerClient();
        }
    }

    public void startConnection(InstallReferrerStateListener listener) {
        // Answers OK at once, whereas the library answers after connecting to the store.
        listener.onInstallReferrerSetupFinished(InstallReferrerResponse.OK);
    }

    public ReferrerDetails getInstallReferrer() throws android.os.RemoteException {
        return new ReferrerDetails(testReferrer);
    }
}
