/*
 * Turns fetched JSON text into a typed result. Each public method passes in a new empty instance.
 * That instance's class tells Gson what to build, and the instance itself is returned as-is when
 * parsing yields nothing.
 */
package com.solmelio.gansu.dao.parser;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.solmelio.gansu.common.base.CommonResponse;
import com.solmelio.gansu.common.util.Logger;
import com.solmelio.gansu.dao.model.response.main.SplashADResult;
import com.solmelio.gansu.dao.model.response.main.VersionUpdateResult;

/**
 * 解析静态 json 文本；解析成功则 _success 为 true，否则返回空结果
 */
public class ResponseParser {

    private static final Gson GSON = new Gson();

    public static VersionUpdateResult parseVersionUpdate(String json) {
        return parse(json, new VersionUpdateResult());
    }

    public static SplashADResult parseSplashAd(String json) {
        return parse(json, new SplashADResult());
    }

    private static <T extends CommonResponse> T parse(String json, T empty) {
        T result = null;
        try {
            // getClass gives the runtime subclass, e.g. VersionUpdateResult, so the unchecked cast
            // back to T holds.
            result = (T) GSON.fromJson(json, empty.getClass());
        } catch (JsonParseException e) {
            Logger.log("ResponseParser " + e.getMessage());
        }
        // Null text makes Gson return null, and text like "not json" throws JsonParseException;
        // both cases end here with the empty object and _success false.
        if (result == null) {
            return empty;
        }
        // Any object Gson builds is marked successful, even if its JSON said "_success":false;
        // {"data":"2.0"} gives data "2.0" with _success true.
        result.set_success(true);
        return result;
    }
}
