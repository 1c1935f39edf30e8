/*
 * One void setLanguage call that takes a LanguageBean.
 */
package com.dramerio.model;

import com.dramerio.entity.LanguageBean;

public interface ILanguageModel {
    void setLanguage(LanguageBean languageBean);
}
