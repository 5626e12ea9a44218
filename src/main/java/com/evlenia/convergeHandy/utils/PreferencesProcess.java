/*
 * Persists app state (search histories, login and push flags, user and city beans, location data,
 * tokens and expiry times) in SharedPreferences behind static get/put pairs. Booleans and some
 * strings go straight into the preferences, while objects are turned into text by Convert.toJson
 * and read back with Convert.fromJson against a given class; the city list is instead rebuilt
 * element by element with Gson. All access funnels through getCommonPref, which opens the
 * preferences once and caches them in a static field. Every write commits synchronously before
 * returning, the boolean accessors default to false, and the search-history and city-list readers
 * return an empty list when nothing is stored.
 */
package com.evlenia.convergeHandy.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.PoiItem;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.evlenia.convergeHandy.ConvergeHandyApplication;
import com.evlenia.convergeHandy.dataBean.CityDataBean;
import com.evlenia.convergeHandy.dataBean.UserIdentificationDateBean;
import com.evlenia.convergeHandy.dataBean.UserInfoDateBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every key below lives in one private file named common_evlenia, so two accessors that share a key
 * overwrite each other.
 */
public class PreferencesProcess {
    /**
     * Filled on the first getCommonPref call and reused afterwards; every accessor below reads and
     * writes through this one instance.
     */
    private static SharedPreferences mPreferences = null;
    /**
     * 服务搜索的历史记录
     * key为 ServiceSearchHistory
     * 存储为 json 数组
     */

    public static void prePutServiceSearchHistory(ArrayList<String> goodsSearchHistoryList) {
        // Gson writes the list as a JSON array of strings, e.g. ["a","b"]; a null list is written
        // as the text null, which the getter turns back into an empty list.
        PutPreferencesString("ServiceSearchHistory", new Gson().toJson(goodsSearchHistoryList));
    }

    public static ArrayList<String> preGetServiceSearchHistory() {
        String goodsSearchHistory = GetPreferencesString("ServiceSearchHistory", "");
        ArrayList<String> goodsSearchHistoryList = new ArrayList<>();
        try {
            // With nothing stored the text is empty and Gson yields null, handled below; text that
            // is not a string array throws and is caught, so a bad entry also reads as an empty
            // list.
            goodsSearchHistoryList = new Gson().fromJson(goodsSearchHistory, new TypeToken<ArrayList<String>>() {
            }.getType());
        } catch (Exception e) {
            goodsSearchHistoryList = new ArrayList<>();
        }
        if (goodsSearchHistoryList == null) {
            goodsSearchHistoryList = new ArrayList<>();
        }
        return goodsSearchHistoryList;
    }

    /**
     * 订单搜索的历史记录
     * key为 OrderSearchHistory
     * 存储为 json 数组
     */

    public static void prePutOrderSearchHistory(ArrayList<String> orderSearchHistoryList) {
        PutPreferencesString("OrderSearchHistory", new Gson().toJson(orderSearchHistoryList));
    }

    public static ArrayList<String> preGetOrderSearchHistory() {
        String orderSearchHistory = GetPreferencesString("OrderSearchHistory", "");
        // Same recovery as the service history: a missing, null or malformed entry all come back
        // as a new empty list the caller may modify.
        ArrayList<String> orderSearchHistoryList = new ArrayList<>();
        try {
            orderSearchHistoryList = new Gson().fromJson(orderSearchHistory, new TypeToken<ArrayList<String>>() {
            }.getType());
        } catch (Exception e) {
            orderSearchHistoryList = new ArrayList<>();
        }
        if (orderSearchHistoryList == null) {
            orderSearchHistoryList = new ArrayList<>();
        }
        return orderSearchHistoryList;
    }

    /**
     * 用户基本信息
     * 存储为 实体类 UserInfoDateBean
     */

    public static void prePutUserInfo(Object userInfo) {
        // Accepts any object and stores the text Convert produces for it, but the getter always
        // decodes as UserInfoDateBean and returns Object, so callers cast the result.
        PutPreferencesObject("UserInfo", userInfo);
    }

    public static Object preGetUserInfo() {
        return GetPreferencesObject("UserInfo", UserInfoDateBean.class);
    }

    /**
     * 用户登录状态
     * 存储为 Boolean
     */

    public static void prePutUserLoginData(boolean isLogin) {
        // commit writes to storage before returning; its success flag is dropped here.
        PutPreferencesBoolean("UserLoginData", isLogin);
    }

    public static boolean preGetUserLoginData() {
        return GetPreferencesBoolean("UserLoginData", false);
    }

    /**
     * IM登录状态
     * 存储为 Boolean
     */

    public static void prePutIMLoginData(boolean isLogin) {
        PutPreferencesBoolean("IMLoginData", isLogin);
    }

    public static boolean preGetIMLoginData() {
        return GetPreferencesBoolean("IMLoginData", false);
    }

    /**
     * 是否选择区域
     * 存储为 Boolean
     * key为 IsChooseArea
     * 默认值为 false
     */

    public static void prePutIsChooseArea(boolean isChoose) {
        PutPreferencesBoolean("IsChooseArea", isChoose);
    }

    public static boolean preGetIsChooseArea() {
        return GetPreferencesBoolean("IsChooseArea", false);
    }

    /**
     * 是否在中国
     * 存储为 Boolean
     * key为 IsInChina
     * 默认值为 false
     */

    public static void prePutIsInChina(boolean isInChina) {
        PutPreferencesBoolean("IsInChina", isInChina);
    }

    public static boolean preGetIsInChina() {
        return GetPreferencesBoolean("IsInChina", false);
    }

    /**
     * 推送注册状态
     * 存储为 Boolean
     * key为 pushToken
     * 默认值为 false
     */
    public static void prePutPushRegisterStatus(boolean pushRegisterStatus) {
        // The key pushToken holds only this registration flag; the token text itself lives under
        // pushTokenvalue, so the two never clash.
        PutPreferencesBoolean("pushToken", pushRegisterStatus);
    }

    public static boolean preGetPushRegisterStatus() {
        return GetPreferencesBoolean("pushToken", false);
    }

    /**
     * push token
     * 存储为String
     */

    public static void prePutPushToken(String token) {
        PutPreferencesString("pushTokenvalue", token);
    }

    public static String preGetPushToken() {
        // Returns an empty string, not null, when no token has been stored.
        return GetPreferencesString("pushTokenvalue", "");
    }

    /**
     * 用户身份认证信息
     * key为 UserIdentification
     * value 存储为 实体类 UserIdentificationDateBean
     */

    public static void prePutUserIdentificationInfo(Object userInfo) {
        PutPreferencesObject("UserIdentification", userInfo);
    }

    public static Object preGetUserIdentificationInfo() {
        return GetPreferencesObject("UserIdentification", UserIdentificationDateBean.class);
    }

    /**
     * 无犯罪证明修改后的出具流水号
     * key为 policeCertStreamNo
     * value 存储为 String
     */

    public static void prePutPoliceCertStreamNo(String policeCertStreamNo) {
        // Stored through Convert rather than as a raw string, so it must be read with the matching
        // getter, which decodes via Convert.fromJson as a String.
        PutPreferencesObject("policeCertStreamNo", policeCertStreamNo);
    }

    public static Object preGetPoliceCertStreamNo() {
        return GetPreferencesObject("policeCertStreamNo", String.class);
    }

    /**
     * 城市列表值
     * key为 citys
     * value 存储为 定义的json
     */

    public static void prePutCitys(List<CityDataBean> cityDataList) {
        // Written by Convert but read back by Gson in GetPreferencesList, which needs the stored
        // text to be a JSON array.
        PutPreferencesObject("citys", cityDataList);
    }

    public static List<CityDataBean> preGetCitys() {
        return GetPreferencesList("citys", CityDataBean.class);
    }

    /**
     * 当前城市
     * key为 city
     * value 存储为 实体类 CityDataBean
     */

    public static void prePutCity(CityDataBean cityDataBean) {
        PutPreferencesObject("city", cityDataBean);
    }

    public static Object preGetCity() {
        return GetPreferencesObject("city", CityDataBean.class);
    }

    /**
     * 搜索的位置信息
     * key为 search_location
     * value 存储为 json
     */

    public static Object preGetSearchLocation() {
        return GetPreferencesObject("search_location", PoiItem.class);
    }

    public static void prePutSearchLocation(PoiItem poiItem) {
        PutPreferencesObject("search_location", poiItem);
    }



    public static void prePutLocation(AMapLocation location) {
        PutPreferencesObject("location", location);
    }

    public static AMapLocation preGetLocation() {
        // The default {} means an absent entry still parses, so Convert is asked to build a
        // location from an empty object instead of the method returning null.
        String str = GetPreferencesString("location", "{}");
        try {
            JSONObject json = new JSONObject(str);
            // 去掉无法还原的字段后再反序列化
            json.remove("mExtras");
            // remove does nothing for a key the stored JSON lacks, so entries without these fields
            // decode the same way.
            json.remove("c");
            return Convert.fromJson(json.toString(), AMapLocation.class);
        } catch (JSONException e) {
            // Only text that org.json cannot parse lands here, so a corrupt entry reads as no
            // location.
            return null;
        }
    }


    /**
     * 超时时间
     * key为 expiredAt
     * value 存储为 json
     */
    public static void prePutExpiredAt(Long expiredAt) {
        PutPreferencesObject("expiredAt", expiredAt);
    }

    public static Long preGetExpiredAt() {
        // The cast succeeds only if Convert returns a Long or null when asked for Long.class.
        return (Long) GetPreferencesObject("expiredAt", Long.class);
    }

    public static void prePutCodeExpiredAt(Long codeExpiredAt) {
        PutPreferencesObject("codeExpiredAt", codeExpiredAt);
    }


    /**
     * 验证码超时时间
     * key为 codeExpiredAt
     * value 存储为 json
     */
    public static Long preGetCodeExpiredAt() {
        return (Long) GetPreferencesObject("codeExpiredAt", Long.class);
    }

    /**
     * 上次登录的用户id
     * key为 lastLoginUserId
     * value 存储为 String
     */
    public static void prePutLastLoginUserId(String userId) {
        PutPreferencesObject("lastLoginUserId", userId);
    }

    public static String preGetLastLoginUserId() {
        return (String) GetPreferencesObject("lastLoginUserId", String.class);
    }


    /**
     * 上次登录的userToken
     * key为 lastLoginToken
     * value 存储为 String
     */


    public static void prePutLastLoginToken(String token) {
        // The token goes through Convert and is read back the same way in preGetLastLoginToken,
        // whereas the account below is stored as a plain string.
        PutPreferencesObject("lastLoginToken", token);
    }

    public static String preGetLastLoginAccount() {
        // A null default makes a never-saved account read as null, unlike preGetPushToken, which
        // defaults to empty text.
        return GetPreferencesString("LastLoginAccount", null);
    }

    public static void prePutLastLoginAccount(String account) {
        PutPreferencesString("LastLoginAccount", account);
    }

    public static String preGetLastLoginToken() {
        return (String) GetPreferencesObject("lastLoginToken", String.class);
    }

    /**
     * 邮箱输入历史
     * key为 emailHistory
     * value 存储为 list
     */


    public static void prePutEmailHistory(List<String> emailHistory) {
        PutPreferencesObject("emailHistory", emailHistory);
    }

    public static List<String> preGetEmailHistory() {
        // Decoded against the raw List class, so the element types are whatever Convert builds for
        // a plain list; a null result is replaced with a new empty list.
        List<String> tempList = (List) GetPreferencesObject("emailHistory", List.class);
        if (tempList == null) {
            tempList = new ArrayList<>();
        }
        return tempList;
    }

    /**
     * 获取 SharedPreferences 文件
     */
    private static SharedPreferences getCommonPref() {
        // Requires ConvergeHandyApplication.app to be set before the first accessor runs; after
        // that the cached instance is returned without touching the application.
        if (mPreferences == null) {
            mPreferences = ConvergeHandyApplication.app.getSharedPreferences(
                    "common_evlenia", Context.MODE_PRIVATE);
        }
        return mPreferences;
    }

    /* ---------------------------------------------------------基本类型读写---------------------------------------------------- */

    public static boolean GetPreferencesBoolean(String key, boolean defvalue) {
        SharedPreferences pref = getCommonPref();
        // getBoolean throws ClassCastException if the key holds a non-boolean value, so a key must
        // keep a single type across all accessors.
        return pref.getBoolean(key, defvalue);
    }

    public static boolean PutPreferencesBoolean(String key, boolean defvalue) {
        SharedPreferences pref = getCommonPref();
        // Unlike the other writers this one returns commit's result: true once the value has been
        // written to storage.
        return pref.edit().putBoolean(key, defvalue).commit();
    }

    private static void PutPreferencesString(String key, String defvalue) {
        SharedPreferences pref = getCommonPref();
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(key, defvalue);
        // Each writer opens its own editor and commits at once, so several puts in a row are
        // separate synchronous writes.
        editor.commit();
    }

    private static void PutPreferencesLong(String key, long defvalue) {
        SharedPreferences pref = getCommonPref();
        SharedPreferences.Editor editor = pref.edit();
        editor.putLong(key, defvalue);
        editor.commit();
    }

    private static void PutPreferencesInt(String key, int defvalue) {
        SharedPreferences pref = getCommonPref();
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(key, defvalue);
        editor.commit();
    }

    /* ---------------------------------------------------------读取数据---------------------------------------------------- */

    private static String GetPreferencesString(String key, String defvalue) {
        SharedPreferences pref = getCommonPref();
        return pref.getString(key, defvalue);
    }

    private static Long GetPreferencesLong(String key, Long defvalue) {
        SharedPreferences pref = getCommonPref();
        // getLong takes a primitive long, so the Long default is unboxed and must not be null.
        return pref.getLong(key, defvalue);
    }

    private static int GetPreferencesInt(String key, int defvalue) {
        SharedPreferences pref = getCommonPref();
        return pref.getInt(key, defvalue);
    }

    /* ---------------------------------------------------------对象读写---------------------------------------------------- */

    public static void PutPreferencesObject(String preferncesKey, Object preferncesValue) {
        // Everything the object accessors store passes through here as a string, so these keys
        // hold text even for Long or String values.
        PutPreferencesString(preferncesKey, Convert.toJson(preferncesValue));
    }

    public static Object GetPreferencesObject(String preferncesKey, Class<?> typeOfT) {
        String jsonStr = GetPreferencesString(preferncesKey, "");
        // An absent key passes an empty string to Convert.fromJson with the requested class, and
        // the result comes back untyped, so each caller casts it.
        return Convert.fromJson(jsonStr, typeOfT);
    }

    /* ---------------------------------------------------------数组读写---------------------------------------------------- */

    public static <T> List<T> GetPreferencesList(String listKey, Class<T> clss) {
        List<T> list = new ArrayList<>();
        String jsonStr = GetPreferencesString(listKey, "");
        // Empty text, the value for a key never written, short-circuits to an empty list before
        // any parsing.
        if (jsonStr == null || jsonStr.isEmpty()) {
            return list;
        }
        Gson gson = new Gson();
        // Parses the whole text as one JSON array, e.g. [{...},{...}] gives two elements; text
        // that is not an array throws out of this method.
        JsonArray objList = new JsonParser().parse(jsonStr).getAsJsonArray();
        for (JsonElement obj : objList) {
            // Each element is decoded separately as clss, which keeps the element type that a
            // plain generic decode would lose to erasure.
            list.add(gson.fromJson(obj, clss));
        }
        return list;
    }

}
