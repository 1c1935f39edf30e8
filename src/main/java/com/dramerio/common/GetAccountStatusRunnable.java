/*
 * Background thread that calls the presenter's getUserInfo, then sleeps ten seconds, for as long
 * as isRun stays true. Another thread stops it by setting the volatile flag to false.
 */
package com.dramerio.common;

import com.dramerio.presenter.UserInfoPresenter;

public class GetAccountStatusRunnable extends Thread {
    public volatile boolean isRun = false;
    private UserInfoPresenter userInfoPresenter;
    public GetAccountStatusRunnable(UserInfoPresenter userInfoPresenter ,boolean isRun) {
        this.userInfoPresenter = userInfoPresenter;
        this.isRun  = isRun;
    }

    public final int SLEEP = 10 * 1000;
    @Override
    public void run() {
        while (isRun) {
            // Exceptions, including an interrupt during the sleep, are printed and the loop
            // continues, so only clearing isRun ends it.
            try {
                if(userInfoPresenter!=null){
                    userInfoPresenter.getUserInfo();
                    Thread.sleep(SLEEP);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
