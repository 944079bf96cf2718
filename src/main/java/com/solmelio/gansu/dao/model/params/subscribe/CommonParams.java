/*
 * Base for request params: put adds to a LinkedHashMap, so values go out in insertion order and a
 * repeated key replaces its value in place; put returns this for chaining.
 */
package com.solmelio.gansu.dao.model.params.subscribe;

import java.util.LinkedHashMap;
import java.util.Map;

public class CommonParams {

    private final Map<String, String> map = new LinkedHashMap<>();

    public CommonParams put(String key, String value) {
        map.put(key, value);
        return this;
    }

    public Map<String, String> getMap() {
        return map;
    }
}
