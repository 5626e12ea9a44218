/*
 * Request body for identity verification: the user's name and ID number, a transaction id, a
 * local-or-network flag and a memo. Several fields start with fixed preset strings.
 */
package com.evlenia.convergeHandy.dataBean;

public class UserIdentificationRequestDataBean {
    public String randomData = "123";
    public String streamData = "123";


    public String userName;
    public String userCard;


    public String certifyRecId = "123123";
    public String transId ;
    public String workFlow = "123123";


    public boolean isLocalFind;//是否是本地数据：用来判断是识别本地还是调用网络
    public String memo;//人脸核身次数记录

}
