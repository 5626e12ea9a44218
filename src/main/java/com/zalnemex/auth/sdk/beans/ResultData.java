/*
 * Serializes a ResultBean into a JSON envelope with two string entries: the bean as JSON text and
 * the CryptoUtil.getSHA1 digest of that exact text. ResultBean is a plain holder of string fields,
 * filled through its setters before toJson is called. toJson keeps the last payload and digest it
 * produced in the instance's fields, so each call overwrites them.
 */
package com.zalnemex.auth.sdk.beans;

import android.util.Log;

import com.google.gson.Gson;
import com.zalnemex.auth.sdk.utils.CryptoUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultData {
    /**
     * These hold the last payload text and its digest from toJson. Both are replaced on every call
     * and are read only inside that method.
     */
    private String data;
    private String hash;

    /**
     * Builds the payload sent as auth_data plus its SHA-1 as auth_hash. The bean's fields, keyed by
     * their names, become data; a null bean gives "".
     */
    public String toJson(ResultBean bean) {
        // By default Gson leaves out fields whose value is null, so an unset bean field is missing
        // from data rather than written as null.
        if (bean == null)
            data = "";
        else
            data = new Gson().toJson(bean);
        // The digest covers the exact string placed in auth_data, so a receiver can recompute it
        // from that value. A null bean gives the digest of the empty string.
        hash = CryptoUtil.getSHA1(data);
        JSONObject json = new JSONObject();

        // If a put fails, the error is only logged. The object built so far is still returned, so
        // it may lack auth_hash or both keys.
        try {
            json.put("auth_data", data);
            json.put("auth_hash", hash);
        } catch (JSONException e) {
            Log.e(ResultBean.class.getName(), e.getMessage());
        }

        return json.toString();
    }

    /**
     * This holds the values that toJson turns into auth_data. The fixed serialVersionUID keeps
     * serialized instances readable while the field layout stays compatible.
     */
    public static class ResultBean implements Serializable {
        private static final long serialVersionUID = 1L;

        private String pictFace;
        private String rectFace;

        private String cardFront;
        private String cardBack;
        private String userCard;

        private String userName;
        private String dateBegin;
        private String dateEndin;

        private String idyzData;
        private String rzmData;

        private String streamData;

        public String getPictFace() {
            return pictFace;
        }

        public void setPictFace(String pictFace) {
            this.pictFace = pictFace;
        }

        public String getRectFace() {
            return rectFace;
        }

        public void setRectFace(String rectFace) {
            this.rectFace = rectFace;
        }

        public String getCardFront() {
            return cardFront;
        }

        public void setCardFront(String cardFront) {
            this.cardFront = cardFront;
        }

        public String getCardBack() {
            return cardBack;
        }

        public void setCardBack(String cardBack) {
            this.cardBack = cardBack;
        }

        public String getUserCard() {
            return userCard;
        }

        public void setUserCard(String userCard) {
            this.userCard = userCard;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getDateBegin() {
            return dateBegin;
        }

        public void setDateBegin(String dateBegin) {
            this.dateBegin = dateBegin;
        }

        public String getDateEndin() {
            return dateEndin;
        }

        public void setDateEndin(String dateEndin) {
            this.dateEndin = dateEndin;
        }

        public String getIdyzData() {
            return idyzData;
        }

        public void setIdyzData(String idyzData) {
            this.idyzData = idyzData;
        }

        public String getRzmData() {
            return rzmData;
        }

        public void setRzmData(String rzmData) {
            this.rzmData = rzmData;
        }

        public String getStreamData() {
            return streamData;
        }

        public void setStreamData(String streamData) {
            this.streamData = streamData;
        }
    }
}
