/*
 * Serializable file reference from the server, holding the id, URL, code and MD5 digest of a
 * stored file.
 */
package com.evlenia.convergeHandy.dataBean;

import java.io.Serializable;

/*

 "fileId": "316485268299256321",
        "fileCode": "4194CBE43DAF4B589F23D3A3E94D3775",
        "md5": "4194CBE43DAF4B589F23D3A3E94D3775"
*
* */

public class BaseFileDataBean implements Serializable {
    public String fileId;
    public String fileUrl;
    public String fileCode;
    public String md5;

}
