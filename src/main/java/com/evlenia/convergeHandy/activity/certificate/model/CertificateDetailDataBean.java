/*
 * Holds one file of a certificate detail, and groupSectionInfo, which gathers files under a cate
 * and a title.
 */
package com.evlenia.convergeHandy.activity.certificate.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 电子证书中的一个文件。cate：1 被证明文件，2 机构出具证明文件，3 附件
 */
public class CertificateDetailDataBean implements Serializable {

    public String name;//文件名
    public String type;//文件类型：jpg、png、pdf、mp3、mp4 等
    public String ossCode;//文件code
    public int cate;//分类

    /**
     * 同一分类的一组文件
     */
    public static class groupSectionInfo implements Serializable {
        public int cate;
        public String title;
        /**
         * Starts as an empty list, so it is never null unless a caller replaces it.
         */
        public ArrayList<CertificateDetailDataBean> list = new ArrayList<>();
    }
}
