/*
 * Serializable holder for share content, so it can be passed through an Intent or a Bundle. title,
 * description, webpageUrl and thumbImage describe a web page share, while pdfName and pdfCode
 * describe a PDF share. Every field is a plain get/set pair with no validation, so any of them may
 * be null.
 */
package com.evlenia.convergeHandy.dataBean;

import java.io.Serializable;

/**
 * 分享内容：网页分享用标题、描述、链接和缩略图；PDF 分享用文件名和文件 code
 */
public class ShareDataBean implements Serializable {

    private String title;//标题
    private String description;//描述
    private String webpageUrl;//网页链接
    private String thumbImage;//缩略图地址
    private String pdfName;//PDF 文件名
    private String pdfCode;//PDF 文件 code

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getWebpageUrl() {
        return webpageUrl;
    }

    public void setWebpageUrl(String webpageUrl) {
        this.webpageUrl = webpageUrl;
    }

    public String getThumbImage() {
        return thumbImage;
    }

    public void setThumbImage(String thumbImage) {
        this.thumbImage = thumbImage;
    }

    public String getPdfName() {
        return pdfName;
    }

    public void setPdfName(String pdfName) {
        this.pdfName = pdfName;
    }

    public String getPdfCode() {
        return pdfCode;
    }

    public void setPdfCode(String pdfCode) {
        this.pdfCode = pdfCode;
    }
}
