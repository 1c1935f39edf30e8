/*
 * Starts a logout by handing a freshly built logout bean, with no fields set here, to the logout
 * model held in a public field.
 */
package com.dramerio.presenter;

import com.dramerio.entity.LogoutBean;
import com.dramerio.model.ILogoutModel;
import com.dramerio.model.impl.LogoutModel;

public class LogoutPresenter {
	
	public ILogoutModel iLogoutModel = new LogoutModel();
	public LogoutPresenter(){
		
	}
	
	
	public void Logout(){
		LogoutBean logoutBean = new LogoutBean();
		iLogoutModel.Logout(logoutBean);
	}
}
