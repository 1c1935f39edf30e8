/*
 * Wraps a language type string in a LanguageBean and passes it to the model's setLanguage call;
 * the model field is public.
 */
package com.dramerio.presenter;

import com.dramerio.entity.LanguageBean;
import com.dramerio.model.ILanguageModel;
import com.dramerio.model.impl.LanguageModel;

public class LanguagePresenter {
	public ILanguageModel iLanguageModel=new LanguageModel();
	public void setLanguage(String languagetype)
	{
		LanguageBean languageBean=new LanguageBean();
		languageBean.languagetype=languagetype;
		iLanguageModel.setLanguage(languageBean);
	}
}
