// Stand-in for Agora RTM 1.x (io.agora.rtm): progress of a media upload or download (never reported here).
package io.agora.rtm;

/**
 * Holds no fields, unlike the SDK's progress object, which carries the current and total size of
 * the transfer.
 */
public class RtmMediaOperationProgress {
}
