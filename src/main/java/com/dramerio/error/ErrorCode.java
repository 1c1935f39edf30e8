package com.dramerio.error;

/**
 * One entry of the error message tables (assets ErrorCode.xml / ErrorCodeEn.xml).
 */
public class ErrorCode {

    private Long code;
    private String message;

    public Long getCode() {
        return code;
    }

    public void setCode(Long code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
