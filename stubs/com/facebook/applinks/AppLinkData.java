// Stand-in for Facebook's deferred app links: no Facebook server here, so it reports no link unless a test sets one.
package com.facebook.applinks;

import android.content.Context;
import android.net.Uri;

public class AppLinkData {
    public interface CompletionHandler {
        void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
    }

    private static Uri testTargetUri;

    /** For tests only: the deferred app link the server reports. */
    public static void setTestTargetUri(Uri targetUri) {
        testTargetUri = targetUri;
    }

    private final Uri targetUri;

    private AppLinkData(Uri targetUri) {
        this.targetUri = targetUri;
    }

    /**
     * Handler runs at once here; the SDK calls it from a background thread.
     */
    public static void fetchDeferredAppLinkData(Context context, CompletionHandler handler) {
        handler.onDeferredAppLinkDataFetched(testTargetUri == null ? null : new AppLinkData(testTargetUri));
    }

    public Uri getTargetUri() {
        return targetUri;
    }
}
