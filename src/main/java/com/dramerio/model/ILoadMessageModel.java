/*
 * One void call that loads messages given credentials plus start and end time strings.
 */
package com.dramerio.model;

public interface ILoadMessageModel {
    void loadNewMessage(String username, String pwd, String start_time, String end_time);
}
