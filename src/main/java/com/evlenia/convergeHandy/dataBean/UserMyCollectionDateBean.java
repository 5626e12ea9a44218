/*
 * A page of the user's saved items: a total plus rows. Each row holds the collection id and the
 * saved object's id, name and JSON.
 */
package com.evlenia.convergeHandy.dataBean;

import java.util.ArrayList;

/*
*   "rows": [{
            "collectionId": "253203327811313665", //收藏ID
            "objectId": "416512143584266277", //收藏对象ID
            "objectName": "网站收费标准", //收藏对象名称
            "objectJson": "{"names":"机构名1，加优机构名称"}" //收藏对象内容JSON格式
        }]
*
* */

public class UserMyCollectionDateBean {
    public int total;
    public ArrayList<UserMyCollectionItemDateBean> rows;


    public class UserMyCollectionItemDateBean{

        public String collectionId;
        public String objectId;
        public String objectName;
        /**
         * A JSON document kept as a string; this bean does not parse it.
         */
        public String objectJson;


    }


}
