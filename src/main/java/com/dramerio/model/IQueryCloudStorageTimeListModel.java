/*
 * A time-list query and a seek, both taking a QueryCloudStorageParameterBean, plus pause, resume
 * and quit with no arguments.
 */
package com.dramerio.model;

import com.dramerio.entity.QueryCloudStorageParameterBean;

public interface IQueryCloudStorageTimeListModel {
    void queryCloudStorageTimeList(QueryCloudStorageParameterBean queryCloudStorageParameterBean);

     void seek(QueryCloudStorageParameterBean queryCloudStorageParameterBean);

     void pause();

     void quit();

     void resume();
}
