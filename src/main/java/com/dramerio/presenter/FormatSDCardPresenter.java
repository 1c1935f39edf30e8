/*
 * Puts the operate and switch_record strings into a FormatSDCardBean unchanged and passes it to
 * the model's FormatSDCard call.
 */
package com.dramerio.presenter;

import com.dramerio.entity.FormatSDCardBean;
import com.dramerio.model.IFormatSDCardModel;
import com.dramerio.model.impl.FormatSDCardModel;

public class FormatSDCardPresenter {
	private IFormatSDCardModel iFormatSDCardModel=new FormatSDCardModel();
	public void formatSDCard(String operate,String switch_record)
	{
		FormatSDCardBean formatSDCardBean=new FormatSDCardBean();
		formatSDCardBean.operate=operate;
		formatSDCardBean.switch_record=switch_record;
		iFormatSDCardModel.FormatSDCard(formatSDCardBean);
	}
}
