package org.jaltavia.webrtc.sdk.stats;

/** The engine's statistics of a stream. */
public class VloudStatsReport {
}
