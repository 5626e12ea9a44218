// Stand-in for Agora RTM 1.x (io.agora.rtm): a file message (only named by the listener; never delivered here).
package io.agora.rtm;

public class RtmFileMessage extends RtmMessage {
    RtmFileMessage() {
        super("");
    }
}
