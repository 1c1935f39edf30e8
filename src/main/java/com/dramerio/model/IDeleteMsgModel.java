/*
 * One void call that deletes a message given its string id.
 */
package com.dramerio.model;

public interface IDeleteMsgModel {
    void deleteMsg(String msgId);
}
