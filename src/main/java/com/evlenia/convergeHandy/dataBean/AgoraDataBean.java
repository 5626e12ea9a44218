/*
 * Message payload for an audio/video call: the channel and uid to join, an action code telling the
 * invitee what to do, the flow type, and the users in the call.
 */
package com.evlenia.convergeHandy.dataBean;

import com.evlenia.convergeHandy.dataBean.notaryApply.AgoraUser;

import java.util.ArrayList;

public class AgoraDataBean {

    public int uid;
    public String channelName;

    public int action;//操作方式;1、通知被邀请者使用app主动拨打公证处电话2、通知被邀请者，公证处已经发起邀请3、通知被邀请者，公证已经完成，可以退出app
    public String remark;//备注：,检查《办证触达界面》逻辑
    public int channelProfile;//音视频流程类型：1、音视频流程；2、WEB流程

    public ArrayList<AgoraUser> users;

}
