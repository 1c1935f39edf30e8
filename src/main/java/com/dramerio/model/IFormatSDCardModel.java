/*
 * One void FormatSDCard call taking a FormatSDCardBean.
 */
package com.dramerio.model;

import com.dramerio.entity.FormatSDCardBean;

public interface IFormatSDCardModel {
  void FormatSDCard(FormatSDCardBean formatSDCardBean);
}
