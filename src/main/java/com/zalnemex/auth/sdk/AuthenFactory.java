package com.zalnemex.auth.sdk;

import android.app.Activity;
import android.content.Intent;

import com.zalnemex.auth.sdk.activity.FaceDetectActivity;
import com.zalnemex.auth.sdk.beans.AuthConf;
import com.zalnemex.auth.sdk.beans.AuthData;
import com.zalnemex.auth.sdk.beans.CardInfo;
import com.zalnemex.auth.sdk.beans.UserData;
import com.zalnemex.auth.sdk.utils.Common;
import com.zalnemex.auth.sdk.utils.CryptoUtil;

/**
 * Entry of the identity authentication: initial() with the server's session data, setCardInfo()
 * with the person, then startAuth() opens the face check for result 100. When the face has passed
 * and the user goes on, the caller gets result code 200 and can read getAuthData(), getAuthHash()
 * (SHA-1 of the data) and getAuthExtra().
 */
public class AuthenFactory {

    private static final int REQUEST_AUTH = 100;
    private static final int RESULT_AUTH_DONE = 200;

    private static final int ERR_NONE = 0;
    private static final int ERR_NOT_INITIAL = 1;
    private static final int ERR_NO_CARD_INFO = 2;
    private static final int ERR_USER_CANCEL = 3;

    private static AuthenFactory instance;

    private AuthConf authConf;
    private AuthData sessionData;
    private CardInfo cardInfo;
    private String cardFront;
    private String cardBack;
    private String pictFace;
    private String rectFace;

    private int errCode = ERR_NONE;
    private String authData;
    private String authHash;
    private String authExtra;

    private AuthenFactory() {
    }

    public static synchronized AuthenFactory getInstance() {
        if (instance == null) {
            instance = new AuthenFactory();
        }
        return instance;
    }

    public static String getVersion() {
        return Common.VERSION;
    }

    public void initial(AuthConf conf, AuthData data) {
        this.authConf = conf;
        this.sessionData = data;
        this.cardInfo = null;
        this.cardFront = null;
        this.cardBack = null;
        clearResult();
        errCode = ERR_NONE;
    }

    /**
     * @param cardFront Base64 image of the card's front, or null
     * @param cardBack  Base64 image of the card's back, or null
     */
    public void setCardInfo(CardInfo info, String cardFront, String cardBack) {
        this.cardInfo = info;
        this.cardFront = cardFront;
        this.cardBack = cardBack;
    }

    /**
     * Opens the face check; without initial() or setCardInfo() nothing opens and getErrCode()
     * tells why.
     */
    public void startAuth(Activity activity) {
        clearResult();
        if (authConf == null || sessionData == null) {
            errCode = ERR_NOT_INITIAL;
            return;
        }
        if (cardInfo == null) {
            errCode = ERR_NO_CARD_INFO;
            return;
        }
        errCode = ERR_NONE;
        activity.startActivityForResult(new Intent(activity, FaceDetectActivity.class),
                REQUEST_AUTH);
    }

    public AuthConf getAuthConf() {
        return authConf;
    }

    /**
     * @param pictFace Base64 JPEG of the face from the liveness check
     * @param rectFace face rectangle, or ""
     */
    public void setFaceInfo(String pictFace, String rectFace) {
        this.pictFace = pictFace;
        this.rectFace = rectFace;
    }

    /**
     * Builds the authentication record from the person, the session and the face, then closes
     * the face check with result 200.
     */
    public void nextStep(Activity activity) {
        UserData user = new UserData();
        if (cardInfo != null) {
            user.setUserName(cardInfo.getUserName());
            user.setUserCard(cardInfo.getCardCode());
        }
        user.setCardFront(cardFront);
        user.setCardBack(cardBack);
        user.setPictFace(pictFace);
        user.setRectFace(rectFace);
        if (sessionData != null) {
            user.setRandomData(sessionData.getRandomData());
            user.setStreamData(sessionData.getStreamData());
        }
        authData = user.toJsonData();
        authHash = CryptoUtil.getSHA1(authData);
        authExtra = user.toJsonExtra();
        errCode = ERR_NONE;
        activity.setResult(RESULT_AUTH_DONE);
        activity.finish();
    }

    public void userCancel(Activity activity) {
        clearResult();
        errCode = ERR_USER_CANCEL;
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }

    public int getErrCode() {
        return errCode;
    }

    public String getAuthData() {
        return authData;
    }

    public String getAuthHash() {
        return authHash;
    }

    public String getAuthExtra() {
        return authExtra;
    }

    private void clearResult() {
        pictFace = null;
        rectFace = null;
        authData = null;
        authHash = null;
        authExtra = null;
    }
}
