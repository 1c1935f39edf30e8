/*
 * Builds the model in the constructor because it needs a context; deletemsg then forwards the
 * message id unchanged.
 */
package com.dramerio.presenter;

import android.content.Context;

import com.dramerio.model.IDeleteMsgModel;
import com.dramerio.model.impl.DeleteMsgModel;

public class DeleteMsgPresenter {
 private IDeleteMsgModel iDeleteMsgModel;
 public DeleteMsgPresenter(Context context){
	 iDeleteMsgModel=new DeleteMsgModel(context);
	 
 }
 public void deletemsg(String msg_id){
	 iDeleteMsgModel.deleteMsg(msg_id);
 }	
}
