package com.solmelio.gansu.common.base;

/**
 * 接口返回的公共字段，所有返回模型都继承它
 */
public class CommonResponse {

    public boolean _success;

    private Object data;

    public void set_success(boolean success) {
        _success = success;
    }

    public Object getData() {
        return data;
    }
}
