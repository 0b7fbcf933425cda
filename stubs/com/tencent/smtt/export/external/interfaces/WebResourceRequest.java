/* Stand-in for the X5 WebView SDK's WebResourceRequest (outside code): the request a page made. */
package com.tencent.smtt.export.external.interfaces;

import android.net.Uri;

public interface WebResourceRequest {
    Uri getUrl();

    boolean isForMainFrame();
}
