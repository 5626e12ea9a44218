/*
 * Serializable picture entry whose title and code both default to empty.
 */
package com.evlenia.convergeHandy.dataBean;

import java.io.Serializable;

public class PictureDataBean implements Serializable {

    public String imgTitle = "";//图片标题
    public String imgCode = "";//图片code
}
