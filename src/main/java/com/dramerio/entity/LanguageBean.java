/*
 * Language type string with a success flag.
 */
package com.dramerio.entity;

public class LanguageBean {
    public boolean isSuccess;
    public String languagetype;
}
