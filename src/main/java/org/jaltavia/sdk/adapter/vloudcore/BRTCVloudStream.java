package org.jaltavia.sdk.adapter.vloudcore;

/** A stream of the room as the adapter layer keys it. */
public class BRTCVloudStream {
}
