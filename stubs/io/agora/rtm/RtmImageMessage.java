// Stand-in for Agora RTM 1.x (io.agora.rtm): an image message (only named by the listener; never delivered here).
package io.agora.rtm;

public class RtmImageMessage extends RtmMessage {
    RtmImageMessage() {
        super("");
    }
}
