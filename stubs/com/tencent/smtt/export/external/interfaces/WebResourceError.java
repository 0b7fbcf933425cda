/* Stand-in for the X5 WebView SDK's WebResourceError (outside code): why a page failed. */
package com.tencent.smtt.export.external.interfaces;

public abstract class WebResourceError {
    public abstract int getErrorCode();

    public abstract CharSequence getDescription();
}
