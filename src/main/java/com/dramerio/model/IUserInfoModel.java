/*
 * One void getUserInfo call that takes no arguments.
 */
package com.dramerio.model;

public interface IUserInfoModel {
    void getUserInfo();
}
