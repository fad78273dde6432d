package com.callalin.core.util;

import org.json.JSONObject;

import java.util.Map;

/**
 * The type Nx json util.
 */
public class NXJsonUtil {

    /**
     * Map to json string.
     */
    public String toJsonString(Map<String, Object> map) {
        return new JSONObject(map).toString();
    }
}
