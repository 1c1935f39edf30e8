/*
 * Success flag with a list of PlayBackTime spans.
 */
package com.dramerio.entity;

import java.util.List;

public class QueryCloudStorageTimeResultBean {
    public boolean isSuccess;
    public List<PlayBackTime> list;
}
