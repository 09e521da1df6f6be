/*
 * Declares what the H5 container offers native callers: sending a string message to the page,
 * adding and removing handlers by service name in either a normal or a global set, and opening a
 * page as an activity or as an InKeH5Dialog. The nested interfaces fix the callback shapes. A
 * handler receives the request data together with an InKeJsResponseCallback, through which it can
 * pass an Object back.
 */
package com.quavatro.ingkee.h5container.api;

import android.content.Context;
import android.content.DialogInterface;

import com.quavatro.ingkee.h5container.ui.InKeH5Dialog;

public abstract class InKeH5Service {
	public interface InKeNativeJsRespCallback{
		public void response(Object resp);
	};
	public interface InKeJsResponseCallback{
		public void callback(Object params);
	};
	public interface InKeJsNativeRespCallback{
		public void response(Object data, InKeJsResponseCallback jsCallback);
	};
	public abstract void sendMessageToJs(String message);
	/**
	 * All four register and unregister methods declare the checked InKeJsException, so every
	 * caller must catch it or rethrow it.
	 */
	public abstract void registerH5Handler(String serviceName, InKeJsNativeRespCallback callback) throws InKeJsException;
	public abstract void unRegisterH5Handler(String serviceName) throws InKeJsException;
	public abstract void registerGlobalH5Handler(String serviceName, InKeJsNativeRespCallback callback) throws InKeJsException;
	public abstract void unRegisterGlobalH5Handler(String serviceName) throws InKeJsException;
	
	/**
	 * 启动Web的Activity窗口
	 * @param params
     */
	public abstract void startInKeH5Activity(Context context, InKeH5ActivityParams params);

	/**
	 * 显示H5的对话框窗口
	 * @param params
	 * @return
     */
	public abstract InKeH5Dialog showInKeH5Dialog(Context context, InKeH5DialogParams params);
	
	/**
	 * Takes a standard Android OnShowListener, which runs once the dialog has been shown.
	 */
	public abstract InKeH5Dialog showInKeH5Dialog(Context context, InKeH5DialogParams params, DialogInterface.OnShowListener showListener);

	/**
	 * 显示H5对话窗口
	 * @param params
	 * @param height
	 * @return
     */
	public abstract InKeH5Dialog showInKeH5Dialog(Context context, InKeH5DialogParams params, int height);
	
	/**
	 * 显示H5对话窗口，指定对话框宽度和高度
	 * @param params
	 * @param height
	 * @param width
	 * @return
     */
	public abstract InKeH5Dialog showInKeH5Dialog(Context context, InKeH5DialogParams params, int height, int width);
}
