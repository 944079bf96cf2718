/*
 * Immutable name/value pair; HttpRequest sends the value as String.valueOf text, except File
 * values in multipart and download calls.
 */
package com.solmelio.gansu.common.http.request.param;

public class RequestParam {

    private final String name;

    private final Object value;

    public RequestParam(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }
}
