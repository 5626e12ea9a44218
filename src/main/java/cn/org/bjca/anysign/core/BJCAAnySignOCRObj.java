/*
 * Singleton that sends handwriting strokes to a remote recognition service and reports whether a
 * given code appears among the recognised candidates. The constructor builds one request root and
 * info block; setOCRCapture installs caller settings and copies them into that request, so it
 * should run before recognition. recognition serialises the request with Gson, posts it to the
 * capture's address, and maps the reply to one of the string codes below. The same request objects
 * are reused, and each call overwrites their strokes and count.
 */
package cn.org.bjca.anysign.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;

import cn.org.bjca.anysign.core.ocr.BJCAAnySignHWRInfo;
import cn.org.bjca.anysign.core.ocr.BJCAAnySignHWRResult;
import cn.org.bjca.anysign.core.ocr.BJCAAnySignHWRRoot;
import cn.org.bjca.anysign.core.ocr.BJCAAnySignHttpUtil;
import cn.org.bjca.anysign.core.ocr.BJCAAnySignUUIDGenerator;

import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;

public class BJCAAnySignOCRObj {

	/**
	 * volatile so the double-checked lock in getSingleton publishes a fully built instance.
	 */
	private volatile static  BJCAAnySignOCRObj ocrObj=null;
    private  BJCAAnySignOCRCapture capture;
    private BJCAAnySignHWRRoot root;
    private BJCAAnySignHWRInfo hwrInfo;
    public boolean PHONE_DIS=true;
    public boolean PAD_DIS=true;


    private BJCAAnySignOCRObj() {

        // Always true in a fresh instance, so the capture is always a default one here;
        // setOCRCapture replaces it later and copies the new capture's values into the request
        // fields set below.
        if (capture == null) {
            capture = new BJCAAnySignOCRCapture();
        }

        root = new BJCAAnySignHWRRoot();
        hwrInfo = new BJCAAnySignHWRInfo();

        root.version = "1.0";
        // Generated once per instance, so every request from this singleton carries the same
        // transaction id.
        root.transID = BJCAAnySignUUIDGenerator.getUUID();
        root.encKey = "enckey";
        hwrInfo.type = 1;
        copyCapture();

        root.hwrInfo = hwrInfo;
    }

    /** Copies the capture's app id, service id, language, resolution, text and count into the request. */
    private void copyCapture() {
        root.userID = capture.appID;
        root.serviceID = capture.serviceID;

        //set mode language
        if (capture.language == BJCAAnySignOCRCapture.Language.CHS) {
            hwrInfo.lang = "1";
        } else if (capture.language == BJCAAnySignOCRCapture.Language.CHT) {
            hwrInfo.lang = "2";
        }

        hwrInfo.similar = capture.resolution;
        hwrInfo.text = capture.text;
        hwrInfo.hwrNum = capture.count;
    }

    /**
     * 单例
     * 获取单例，双重校验
     */
    public static BJCAAnySignOCRObj getSingleton() {

        // The second null check inside the lock stops two threads from each creating an instance.
        if (ocrObj == null) {
            synchronized (BJCAAnySignOCRObj.class) {
                if (ocrObj == null) {
                    ocrObj = new BJCAAnySignOCRObj();
                }
            }
        }
        return ocrObj;
    }

    //ERRCODE常量
    public String FORM_ERROR = "10001";
    public String INCOMPLETE_DATA_ITEM = "10002";
    public String DATA_CANNOT_PARSED = "10003";
    public String SERVICE_SYSTEM_EXCEPTION = "10011";
    public String RECOGNITION_RESULT_EMPTY = "10100";
    public String CONNECTION_SERVICE_TIMEOUT="10101";
    public String CONNECTION_RECOGNITION_EXCEPTION="10102";

    public String RECOGNITION_FALSE = "-1";
    public String SUCCESS = "0";

    //判断网络是否可用
    public boolean isNetworkAvailable(Context context) {

        // Returns true at the first network reporting CONNECTED, and prints each state and type it
        // checks to standard output.
        ConnectivityManager mgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if(mgr == null)
        {
            return false;
        }
        NetworkInfo[] info =mgr.getAllNetworkInfo();
        if(info!= null && info.length>0)
        {
            for(int i=0;i<info.length;i++)
            {
                System.out.println(i+"===状态===" + info[i].getState());
                System.out.println(i+"===类型===" +info[i].getTypeName());
                if(info[i].getState() == NetworkInfo.State.CONNECTED)
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * recognition
     * @param sb
     */
    public String recognition(StringBuilder sb,String code) {



        // Empty input returns a plain message, not one of the codes, so it matches neither SUCCESS
        // nor any error constant.
        if (sb == null || sb.toString().equals("")) {

            return "Identification parameter is empty";
        }

        // Each comma-separated token becomes one stroke element, e.g. "12,34,-1" gives three.
        String[] perPointStrokeArray = sb.toString().split(",");
        hwrInfo.strokes = perPointStrokeArray;
        hwrInfo.hwrNum = capture.count;
        root.hwrInfo = hwrInfo;

        Gson gson = new Gson();
        String json = gson.toJson(root, BJCAAnySignHWRRoot.class);
        String respond = (String) BJCAAnySignHttpUtil.post(capture.IPAddress, json);

        // A null reply from the post is reported as a connection or recognition exception.
        if (respond == null) {
            return CONNECTION_RECOGNITION_EXCEPTION;
        }

        BJCAAnySignHWRResult hwr = gson.fromJson(respond, BJCAAnySignHWRResult.class);

        // Gson yields null for an empty reply body.
        if (hwr == null) return RECOGNITION_FALSE;
        if (hwr.errCode.equals(SUCCESS)) {
            String[] resultArray = hwr.result;

            String str1 = "";
            boolean flag = false;

            // Tokens are decimal character codes, and "0" ends a candidate, which is then compared
            // with code; ["65","66","0"] builds "AB". A last candidate without a closing "0" is
            // never compared, and a non-numeric token throws NumberFormatException.
            for (int i = 0; i < resultArray.length; i++) {

                if (resultArray[i].equals("0")) {

                    if (code.equals(str1)) {
                        flag = true;
                        break;
                    } else {
                        str1 = "";
                    }
                } else {

                    str1 += String.valueOf((char)Integer.parseInt(resultArray[i]));
                }
            }

            // If no candidate matched, control falls through to RECOGNITION_FALSE.
            if(flag) {
                return SUCCESS;
            }

        } else if (hwr.errCode.equals(FORM_ERROR)) {
            return FORM_ERROR;
        } else if (hwr.errCode.equals(INCOMPLETE_DATA_ITEM)) {
            return INCOMPLETE_DATA_ITEM;
        } else if (hwr.errCode.equals(DATA_CANNOT_PARSED)) {
            return DATA_CANNOT_PARSED;
        } else if (hwr.errCode.equals(SERVICE_SYSTEM_EXCEPTION)) {
            return SERVICE_SYSTEM_EXCEPTION;
        } else if (hwr.errCode.equals(RECOGNITION_RESULT_EMPTY)) {
            return RECOGNITION_RESULT_EMPTY;
        }else if(hwr.errCode.equals(CONNECTION_SERVICE_TIMEOUT)){
            return CONNECTION_SERVICE_TIMEOUT;
        }else if(hwr.errCode.equals(CONNECTION_RECOGNITION_EXCEPTION)){
            return CONNECTION_RECOGNITION_EXCEPTION;
        }



        return RECOGNITION_FALSE;
    }

    /**
     * Mutates the caller's capture: its text is replaced by the Base64 of its UTF-8 bytes, so
     * passing the same object twice encodes it twice. text must be non-null.
     */
    public void setOCRCapture(BJCAAnySignOCRCapture capture) {
        try {
            this.capture = capture;
            capture.text=Base64.encodeToString(capture.text.getBytes("UTF-8"), Base64.NO_WRAP);
            copyCapture();

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

}
