/*
 * Holds the same string fields as ResultData.ResultBean plus randomData, and renders them as two
 * JSON strings. toJsonData writes a fixed set of eleven keys, with nulls turned into empty
 * strings. toJsonExtra writes only the face picture and the two card fields. Setters must be
 * called before either method, and the fields stay mutable afterwards, so each call reflects the
 * state at that moment.
 */
package com.zalnemex.auth.sdk.beans;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class UserData implements Serializable {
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
    private String randomData;
    private String streamData;

    /**
     * Writes an empty string instead of null so that every key is present in the output. Passing
     * null to JSONObject.put would remove the key instead.
     */
    private void putJson(JSONObject json, String key, String val) throws JSONException {
        if (val == null)
            json.put(key, "");
        else
            json.put(key, val);
    }

    public String toJsonData() {
        JSONObject json = new JSONObject();

        try {
            putJson(json, "pictFace", pictFace);
            putJson(json, "rectFace", rectFace);
            // The card fields are written as empty strings here whatever their values are. Their
            // contents appear only in the output of toJsonExtra.
            putJson(json, "cardFront", "");
            putJson(json, "cardBack", "");
            putJson(json, "userName", userName);
            putJson(json, "userCard", userCard);
            putJson(json, "dateBegin", dateBegin);
            putJson(json, "dateEndin", dateEndin);
            putJson(json, "idyzData", idyzData);
            putJson(json, "rzmData", rzmData);
            putJson(json, "streamData", streamData);

            // On a JSONException the caller gets an empty string rather than a partial object, so
            // an empty result marks failure.
            return json.toString();
        } catch (JSONException e) {
            Log.e(ResultData.ResultBean.class.getName(), e.getMessage());

            return "";
        }
    }

    public String toJsonExtra() {
        JSONObject json = new JSONObject();

        try {
            putJson(json, "pictFace", pictFace);
            putJson(json, "cardFront", cardFront);
            putJson(json, "cardBack", cardBack);

            return json.toString();
        } catch (Exception e) {
            Log.e(ResultData.ResultBean.class.getName(), e.getMessage());

            return "";
        }
    }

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

    public String getRandomData() {
        return randomData;
    }

    public void setRandomData(String randomData) {
        this.randomData = randomData;
    }

    public String getStreamData() {
        return streamData;
    }

    public void setStreamData(String streamData) {
        this.streamData = streamData;
    }
}
