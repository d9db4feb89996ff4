// Stand-in for Facebook share: no Facebook here; it starts the share screen with the link and the quote.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {
    public static void show(Activity activity, ShareContent content) {
        // Other content throws ClassCastException here; the SDK shares it.
        ShareLinkContent link = (ShareLinkContent) content;
        activity.startActivity(new Intent("com.facebook.share.SHARE")
                .putExtra("link", String.valueOf(link.getContentUrl()))
                .putExtra("quote", link.getQuote()));
    }
}
