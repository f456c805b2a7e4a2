/*
 * A base platform layer that stands in when no real account or payment platform is wired in: login
 * and pay report "Not Supported" at once, and tryQuit reports that quitting may go ahead. Results
 * reach the host only through the protected on* hooks, which forward to the registered
 * PlatformSDKCallback, so setCallback must run before login, pay or tryQuit, or their results are
 * dropped. Login results are kept in a string map readable through getData. A "rechargeConfig"
 * event fills a price-to-code table that getPayCode consults.
 */
package com.cysavel.base;

import android.app.Activity;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class PlatformSDK {
    /**
     * Null until setCallback runs; every on* hook checks for null and silently discards the result
     * in that case.
     */
    protected PlatformSDKCallback mCallback;

    public static PlatformSDK current;

    /**
     * Starts true, so debug mode is on until checkDebugMode has run.
     */
    protected boolean mIsDebugMode = true;

    /**
     * Each constant carries an explicit id, read with get_id, that is not its ordinal, so
     * ordinal() cannot stand in for it.
     */
    protected enum ACCOUNT_PLATFORM {
        TEST(0),
        TAOMEE(1),
        XYZS(2),

        IOS_APPSTORE(101),
        IOS_JAILBREAK(201),


        FEILIU(501),
        UC(502),
        QIHOO(503),
        BAIDU(504),
        DANGLE(505),
        XIAOMI(506),
        YINGYONGBAO(507),
        M4399(508),
        HUAWEI(509),
        VIVO(510),
        OPPO(511),
        LENOVO(512),
        COOLPAD(513),
        MEIZU(514),
        GIONEE(515),
        TT(516),
        YIWAN(517),
        NUBIA(518),
        XIAOQI(519),
        KAOPU(520),
        YAOWANG(521),
        PAPA(522),
        PPTV(523),
        GUOPAN(524),
        SHENGUI(525),

        AOSHI(526),
        SANXING(527),
        JINYOU(528),
        YUEYOU(529),
        QIYU(530),
        JINYOUSGZ(531),
        QIYUWZLS(532),
        QIYUJZWC(533),
        JINYOUGDT(535)	;

        private int id;
        private ACCOUNT_PLATFORM(int id) {
            this.id = id;
        }
        public int get_id() {
            return id;
        }
    };

    protected enum ACCOUNT_SOURCE {
        IOS_APPSTORE(1),
        IOS_JAILBREAK(2),
        ANDROID_MIX(5); //渠道工程

        private int id;
        private ACCOUNT_SOURCE(int id) {
            this.id = id;
        }
        public int get_id() {
            return id;
        }
    };

    static final String TAG = "PlatformSDK";

    protected static final String SourceKey = "SourceId";
    protected static final String PlatformKey = "PlatformId";

    /**
     * Holds "uid", "username" and "token" after each onLoginComplete, plus anything stored through
     * setData.
     */
    private Map<String, String> mDataMap = new HashMap<String, String>();

    /**
     * Maps a price to a pay code; onEvent fills it and getPayCode reads it.
     */
    private Map<Integer, String> mRechargeMap = new HashMap<Integer, String>();

    /**
     * Debug mode is on exactly when the asset "enable-sdk-debug-mode" can be opened; its contents
     * are never read, and any IOException, including a missing file, turns it off.
     */
    public void checkDebugMode(Activity act) {
        AssetManager am = act.getAssets();
        try {
            InputStream stream = am.open("enable-sdk-debug-mode");
            if (stream != null) {
                stream.close();
            }
            mIsDebugMode = true;
        } catch (IOException e) {
            mIsDebugMode = false;
        }
    }

    public boolean IsDebugMode() {
        return mIsDebugMode;
    }

    public String getData(String key) {
        return mDataMap.get(key);
    }
    public void setData(String key,String value) {
        mDataMap.put(key, value);
    }

    public void setCallback(PlatformSDKCallback callback) {
        mCallback = callback;
    }

    public void login(boolean lightMode,String mainParam,String viceParam) {
        Log.d(TAG, String.format("login %b %s %s", lightMode, mainParam, viceParam));

        // Passing empty strings overwrites any uid, username and token stored by an earlier login.
        onLoginComplete("","","","Not Supported");
    }

    public void pay(int rmb, int price_multiple, String productId,String productName,String productDes,String zone) {
        Log.d(TAG, String.format("pay %d %d %s %s %s %s", rmb, price_multiple, productId,productName,productDes,zone));
        onPayComplete("Not Supported");
    }

    /**
     * Falls back to the decimal key; with the table {6:"a"}, getPayCode(6) returns "a" and
     * getPayCode(30) returns "30".
     */
    public String getPayCode(int key) {
        String defaultCode = String.valueOf(key);
        if (mRechargeMap.containsKey(key)) {
            return mRechargeMap.get(key);
        } else {
            return defaultCode;
        }
    }

    /**
     * For "rechargeConfig", args[0] holds records like "6|a;30|b;6|c", which yields {6:"a",
     * 30:"b"}. Records with fewer than two fields are skipped, and a non-numeric price throws
     * NumberFormatException partway through.
     */
    public void onEvent(String evtId,String[] args) {
        Log.d(TAG, String.format("onEvent %s %s", evtId, Arrays.toString(args)));
        if (evtId.equals("rechargeConfig")) {
            // Clearing first makes each config replace the previous one rather than merge with it.
            mRechargeMap.clear();

            String[] records = args[0].split(";");
            for (int i = 0; i < records.length; i++) {
                // The pipe is escaped because split takes a regular expression.
                String[] reward_args = records[i].split("\\|");
                if (reward_args.length >= 2) {

                    int price = Integer.valueOf(reward_args[0]);
                    String code = reward_args[1];
                    // The first code seen for a price wins; later duplicates are ignored.
                    if (!mRechargeMap.containsKey(price)) {
                        mRechargeMap.put(price, code);
                    }
                }
            }
        }
    }

    public String prepareLoginSignReq(boolean lightMode,String mainParam) {
        return "";
    }

    public String preparePaySignReq(int rmb, int price_multiple, String productId,String productName,String productDes) {
        return "";
    }

    public void tryQuit() {
        Log.d(TAG, "tryQuit");
        // True tells the callback that quitting can proceed without a platform exit dialog.
        onQuitComplete(true);
    }

    protected void onLoginComplete(String uid,String username,String token,String error) {
        // Stored before the callback runs, so the callback can already read the new values through
        // getData.
        setData("uid",uid);
        setData("username",username);
        setData("token",token);
        if (mCallback != null) {
            mCallback.onLoginComplete(error);
        }
    }

    protected void onLogout() {
        if (mCallback != null) {
            mCallback.onLogout();
        }
    }

    protected void onPayComplete(String error) {
        if (mCallback != null) {
            mCallback.onPayComplete(error);
        }
    }

    protected void onQuitComplete(boolean quitAnyway) {
        if (mCallback != null) {
            mCallback.onQuitComplete(quitAnyway);
        }
    }
}
