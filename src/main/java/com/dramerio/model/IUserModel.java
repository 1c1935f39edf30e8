/*
 * Password login and third-party login, both void and taking only strings.
 */
package com.dramerio.model;

public interface IUserModel {
   void login(String username,String pwd);
   void thirdpartylogin(String userId,String token,String multiLogin,String version);
}
