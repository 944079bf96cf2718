/*
 * Holds the Android Context and RequestConfig for subclasses; both are set once in the constructor
 * and can't be reassigned.
 */
package com.solmelio.gansu.common.http.dao;

import android.content.Context;

import com.solmelio.gansu.common.http.request.RequestConfig;

public class BaseDao {

    protected final Context context;

    protected final RequestConfig config;

    public BaseDao(Context context, RequestConfig config) {
        this.context = context;
        this.config = config;
    }
}
