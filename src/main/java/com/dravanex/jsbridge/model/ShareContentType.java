/*
 * Integer codes for the kind of shared content: text 1, picture 2, URL 3.
 */
package com.dravanex.jsbridge.model;

public interface ShareContentType {
    public static final int SHARE_CONTENT_TEXT = 1;
    public static final int SHARE_CONTENT_PICTURE = 2;
    public static final int SHARE_CONTENT_URL = 3;
}
