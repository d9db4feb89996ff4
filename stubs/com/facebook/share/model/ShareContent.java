// Stand-in for Facebook share: what is shared.
package com.facebook.share.model;

public abstract class ShareContent {
}
