/*
 * Common base that the response classes here extend to share the code and message fields, each
 * adding its own data field.
 */
package net.allerex.zaomeng.compoent_basic.bean;

import java.io.Serializable;

/**
 * @desc 接口返回的公共部分：code 0 为成功，message 为服务端的提示；data 由子类定义
 */
public class BaseBean implements Serializable {
    private int code;
    private String message;

    /**
     * Explicit no-argument constructor, so the bean can be created empty and filled through its
     * setters.
     */
    public BaseBean() {
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
