/*
 * Holds the device and app values that requests read, as one eagerly built shared instance. Locale
 * and country are read from the default Locale on every call. So a Locale.setDefault is seen at
 * once: Locale.JAPAN gives "ja_JP" and "JP". The two UUIDs are drawn once, when the class loads,
 * and stay fixed for the process. The advertising id starts empty and the version code starts at 0
 * until they are set.
 */
package com.callalin.core.preference;

import java.util.Locale;
import java.util.UUID;

/**
 * The type Nx toy common preference controller.
 */
public class NXToyCommonPreferenceController {

    private static final NXToyCommonPreferenceController instance = new NXToyCommonPreferenceController();

    private final String uuid = UUID.randomUUID().toString();
    private final String uuid2 = UUID.randomUUID().toString();
    /**
     * Empty until set: no ad service gives it here.
     */
    private String advertisingId = "";
    private int appVersionCode;

    public static NXToyCommonPreferenceController getInstance() {
        return instance;
    }

    public String getOs() {
        return "android";
    }

    public String getLocale() {
        return Locale.getDefault().toString();
    }

    public String getCountry() {
        return Locale.getDefault().getCountry();
    }

    public String getUUID() {
        return uuid;
    }

    public String getUUID2() {
        return uuid2;
    }

    public String getAdvertisingId() {
        return advertisingId;
    }

    public void setAdvertisingId(String advertisingId) {
        this.advertisingId = advertisingId;
    }

    public int getAppVersionCode() {
        return appVersionCode;
    }

    public void setAppVersionCode(int appVersionCode) {
        this.appVersionCode = appVersionCode;
    }
}
