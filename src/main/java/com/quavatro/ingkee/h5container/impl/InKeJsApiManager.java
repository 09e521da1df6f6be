/*
 * A process-wide singleton that keeps two maps of JS-bridge action callbacks, page-level and
 * global, and binds them onto up to three WVJBWebViewClient slots (activity, dialog, view). The
 * register methods check each action name against the values of the fields of InKeJsApiContants
 * before storing the callback. Attaching a client copies the maps into it once, so callbacks added
 * later are not bound to an already attached client by this class. The send methods forward to
 * whichever slots are non-null and deliver at most one reply per call.
 */
package com.quavatro.ingkee.h5container.impl;

import android.text.TextUtils;

import com.quavatro.ingkee.h5container.api.InKeH5Service;
import com.quavatro.ingkee.h5container.api.InKeJsApiContants;
import com.quavatro.ingkee.h5container.api.InKeJsException;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

public class InKeJsApiManager {
    private final String TAG = InKeJsApiManager.class.getSimpleName();

    /**
     * volatile is what makes the double-checked locking in getInstance publish a fully built
     * instance to other threads.
     */
    private static volatile InKeJsApiManager sInstance;
    
	
	/**
	 * The unlocked check keeps later calls cheap, and the second check inside the lock stops two
	 * threads from both creating a manager. After releaseAllHandlers nulls sInstance, the next
	 * call builds a fresh manager with empty maps.
	 */
	public static InKeJsApiManager getInstance() {
		if (sInstance == null) {
			synchronized (InKeJsApiManager.class) {
				if (sInstance == null) {
					sInstance = new InKeJsApiManager();
				}
			}
		}
		return sInstance;
	}


    private InKeJsApiManager() {
	}
    
    
    //存放由各个模块注册的Handler，只限于注册的当前Activity或者dialog级别
	private ConcurrentHashMap<String,InKeH5Service.InKeJsNativeRespCallback> mJsCallbacks = new ConcurrentHashMap<String,InKeH5Service.InKeJsNativeRespCallback>();
	
	//存放由各个模块注册的Handler，专一于注册的Activity级别，dialog级别的动作都会执行
	private ConcurrentHashMap<String,InKeH5Service.InKeJsNativeRespCallback> mGlobalJsCallbacks = new ConcurrentHashMap<String,InKeH5Service.InKeJsNativeRespCallback>();
    
	/**
	 * Slot for the Activity's client; it is null when none is attached, and every send method
	 * skips a null slot.
	 */
	private WVJBWebViewClient mActivityWebViewClient;
	
	private WVJBWebViewClient mDialogWebViewClient;
	
	/**
	 * Only the three-argument sendMessageToJs reaches this slot; senMessageToJs and the
	 * two-argument sendMessageToJs use just the activity and dialog slots.
	 */
	private WVJBWebViewClient mViewWebViewClient;
	
	private InKeH5Service.InKeNativeJsRespCallback iInKeNativeJsRespCallback ; 
    
	/**
	 * 
	 * Activity对应的webviewclient有了以后，启动注册
	 * @param activityWebViewClient
	 */
	public void activityRegisterH5Handler(WVJBWebViewClient activityWebViewClient){

		// A null client is ignored and leaves the previously stored slot unchanged.
		if(activityWebViewClient == null)
			return;
		
		this.mActivityWebViewClient = activityWebViewClient;
		// Global entries are registered first and page-level entries second, so an action present
		// in both maps is registered twice on the same client. Each handler forwards the request
		// data and the JS response callback to the stored native callback.
		for (Map.Entry<String, InKeH5Service.InKeJsNativeRespCallback> entry : mGlobalJsCallbacks.entrySet()) {
			final String action = entry.getKey();
			final InKeH5Service.InKeJsNativeRespCallback inKeJsNativeRespCallback = entry.getValue();
			
			mActivityWebViewClient.registerHandler(action, new WVJBWebViewClient.WVJBHandler() {
				
				@Override
				public void request(Object data, InKeH5Service.InKeJsResponseCallback jsCallback) {
					if(inKeJsNativeRespCallback != null){

						inKeJsNativeRespCallback.response(data, jsCallback);
						
	                }
				}
			});
		}
			
		// ConcurrentHashMap iteration is weakly consistent, so a registration made while this loop
		// runs may or may not be bound.
		for (Map.Entry<String, InKeH5Service.InKeJsNativeRespCallback> entry : mJsCallbacks.entrySet()) {
			final String action = entry.getKey();
			final InKeH5Service.InKeJsNativeRespCallback inKeJsNativeRespCallback = entry.getValue();
			
			mActivityWebViewClient.registerHandler(action, new WVJBWebViewClient.WVJBHandler() {
				
				@Override
				public void request(Object data, InKeH5Service.InKeJsResponseCallback jsCallback) {
					if(inKeJsNativeRespCallback != null){
	
						inKeJsNativeRespCallback.response(data, jsCallback);
						
	                }
				}
			});
		}
	}
	
	/**
	 * Only the slot is cleared; handlers already registered on the client object remain on it.
	 */
	public void releaseActivityWebviewClient(){
		if(mActivityWebViewClient != null)
			mActivityWebViewClient = null;
	}
	
	
	/**
	 * 
	 * Dialog对应的webviewclient有了以后，启动注册
	 * @param dialogWebViewClient
	 */
	public void dialogRegisterH5Handler(WVJBWebViewClient dialogWebViewClient){
		if(dialogWebViewClient == null)
			return;
		// Same binding order as activityRegisterH5Handler: global entries first, then page-level
		// ones.
		this.mDialogWebViewClient = dialogWebViewClient;
		for (Map.Entry<String, InKeH5Service.InKeJsNativeRespCallback> entry : mGlobalJsCallbacks.entrySet()) {
			final String action = entry.getKey();
			final InKeH5Service.InKeJsNativeRespCallback inKeJsNativeRespCallback = entry.getValue();
			
			mDialogWebViewClient.registerHandler(action, new WVJBWebViewClient.WVJBHandler() {
				
				@Override
				public void request(Object data, InKeH5Service.InKeJsResponseCallback jsCallback) {
					if(inKeJsNativeRespCallback != null){

						inKeJsNativeRespCallback.response(data, jsCallback);
						
	                }
				}
			});
		}
			
		for (Map.Entry<String, InKeH5Service.InKeJsNativeRespCallback> entry : mJsCallbacks.entrySet()) {
			final String action = entry.getKey();
			final InKeH5Service.InKeJsNativeRespCallback inKeJsNativeRespCallback = entry.getValue();
			
			mDialogWebViewClient.registerHandler(action, new WVJBWebViewClient.WVJBHandler() {
				
				@Override
				public void request(Object data, InKeH5Service.InKeJsResponseCallback jsCallback) {
					if(inKeJsNativeRespCallback != null){
	
						inKeJsNativeRespCallback.response(data, jsCallback);
						
	                }
				}
			});
		}
	}
	
	/**
	 * Clears only the dialog slot; the activity and view slots are untouched.
	 */
	public void releaseDialogWebviewClient(){
		if(mDialogWebViewClient != null)
			mDialogWebViewClient = null;
	}
	
	
	/**
	 * 
	 * View对应的webviewclient有了以后，启动注册
	 * @param viewWebViewClient
	 */
	public void viewRegisterH5Handler(WVJBWebViewClient viewWebViewClient){
		if(viewWebViewClient == null)
			return;
		// Same binding order as the other attach methods: global entries first, then page-level
		// ones.
		this.mViewWebViewClient = viewWebViewClient;
		for (Map.Entry<String, InKeH5Service.InKeJsNativeRespCallback> entry : mGlobalJsCallbacks.entrySet()) {
			final String action = entry.getKey();
			final InKeH5Service.InKeJsNativeRespCallback inKeJsNativeRespCallback = entry.getValue();
			
			mViewWebViewClient.registerHandler(action, new WVJBWebViewClient.WVJBHandler() {
				
				@Override
				public void request(Object data, InKeH5Service.InKeJsResponseCallback jsCallback) {
					if(inKeJsNativeRespCallback != null){
	
						inKeJsNativeRespCallback.response(data, jsCallback);
						
	                }
				}
			});
		}
			
		for (Map.Entry<String, InKeH5Service.InKeJsNativeRespCallback> entry : mJsCallbacks.entrySet()) {
			final String action = entry.getKey();
			final InKeH5Service.InKeJsNativeRespCallback inKeJsNativeRespCallback = entry.getValue();
			
			mViewWebViewClient.registerHandler(action, new WVJBWebViewClient.WVJBHandler() {
				
				@Override
				public void request(Object data, InKeH5Service.InKeJsResponseCallback jsCallback) {
					if(inKeJsNativeRespCallback != null){
	
						inKeJsNativeRespCallback.response(data, jsCallback);
						
	                }
				}
			});
		}
	}
	
	public void releaseViewWebviewClient(){
		if(mViewWebViewClient != null)
			mViewWebViewClient = null;
	}
	

	/**
	 * 
	 * 销毁所有页面级注册的方法，并释放单例
	 */
	public void releaseAllHandlers(){
		// The global map is not emptied here, but once sInstance is dropped, getInstance builds a
		// new manager whose two maps both start empty.
		if(mJsCallbacks != null){
			
			Iterator<String> iterator = mJsCallbacks.keySet().iterator();
			
			while(iterator.hasNext()){
				// Removing through the map while iterating its key set is allowed for
				// ConcurrentHashMap and does not throw ConcurrentModificationException.
				mJsCallbacks.remove(iterator.next());
			}
			mJsCallbacks.clear();
			
		}
		if(sInstance != null)
			sInstance = null;
	}

	

	/**
	 * 需要动态注册的方法调用，注册仅限于该Activity/Fragment或者Dialog
	 * @param action 从InKeJsApiContants中取值
	 * @param jsCallback
	 */
	public void registerH5Handler(String action, final InKeH5Service.InKeJsNativeRespCallback jsCallback) throws InKeJsException {
		// For example, a null action never matches, because testParam compares against
		// String.valueOf of each field value, which is never null, so a null action always throws
		// here.
		if(!testParam(action))
			throw new InKeJsException("action : " + action + " not in InKeJsApiContants.java!");
		
		if(mGlobalJsCallbacks.containsKey(action)){
		}
		
		//如果该activity里面已经存在jscallback，先移除原来的事件
		if(mJsCallbacks.containsKey(action)){
			mJsCallbacks.remove(action);
			mJsCallbacks.put(action, jsCallback);
		}
		// ConcurrentHashMap rejects null values, so a null jsCallback throws NullPointerException
		// here. Nothing stops the same action from also being in the global map.
		mJsCallbacks.put(action, jsCallback);
			
	}
	
	
	/**
	 * 需要全局动态注册的方法调用
	 */
	public void registerGlobalH5Handler(String action, final InKeH5Service.InKeJsNativeRespCallback jsCallback) throws InKeJsException {
		if(!testParam(action))
			throw new InKeJsException("action : " + action + " not in InKeJsApiContants.java!");
		
		//如果主handler里面存在与本地handler相同的注册方法，则先移除
		if(mJsCallbacks.containsKey(action)){
			mJsCallbacks.remove(action);
			mGlobalJsCallbacks.put(action, jsCallback);
			throw new InKeJsException("action : " + action + " has been replaced by global handler!");
		}
		
		// Here too the new callback is stored before throwing, so a repeated global registration
		// replaces the old one and still reports an exception.
		if(mGlobalJsCallbacks.containsKey(action)){
			mGlobalJsCallbacks.remove(action);
			mGlobalJsCallbacks.put(action, jsCallback);
			throw new InKeJsException("action : " + action + " has already registed, override the last one!");
		}
		

		mGlobalJsCallbacks.put(action, jsCallback);
			
	}
	
	
	//注销注册的地址
	public void unRegisterH5Handler(String action) throws InKeJsException{
		
		// Removal only affects the map; a handler already bound to an attached client keeps
		// answering.
		if(!mJsCallbacks.containsKey(action)){
			throw new InKeJsException("action has not register!");
		}
		
		mJsCallbacks.remove(action);
		
	}
	
	
	public void unRegisterGlobalH5Handler(String action) throws InKeJsException{
		
		// Unlike releaseAllHandlers, this is the only way shown to drop a single global entry.
		if(!mGlobalJsCallbacks.containsKey(action)){
			throw new InKeJsException("action has not register!");
		}
		mGlobalJsCallbacks.remove(action);
	}
    
	/**
	 * Fire-and-forget send to the activity and dialog clients with no reply callback; the view
	 * client is not used.
	 */
	public void senMessageToJs(Object msg){
		if(mActivityWebViewClient != null)
			mActivityWebViewClient.send(msg);
		if(mDialogWebViewClient != null)
			mDialogWebViewClient.send(msg);
	}
	
	/**
	 * If neither the activity nor the dialog slot is set, nothing is sent and the callback is
	 * never called.
	 */
	public void sendMessageToJs(final Object object, final InKeH5Service.InKeNativeJsRespCallback iInKeNativeJsRespCallback){
		final AtomicReference<InKeH5Service.InKeNativeJsRespCallback> pending = new AtomicReference<InKeH5Service.InKeNativeJsRespCallback>(iInKeNativeJsRespCallback);
		if(mActivityWebViewClient != null) {
			// Each send keeps its own callback, so a later send does not replace one still waiting
			// for its reply. Whichever reply arrives first is delivered and clears it, so
			// with both clients present only one reply reaches the caller.
            mActivityWebViewClient.send(object, new InKeH5Service.InKeJsResponseCallback() {
                 @Override
                 public void callback(Object o) {
                     InKeH5Service.InKeNativeJsRespCallback cb = pending.getAndSet(null);
                     if(cb != null) {
                         cb.response(o);
                     }
                 }

             });

        }
		if(mDialogWebViewClient != null) {
            mDialogWebViewClient.send(object, new InKeH5Service.InKeJsResponseCallback() {
                @Override
                public void callback(Object o) {
                    InKeH5Service.InKeNativeJsRespCallback cb = pending.getAndSet(null);
                    if(cb != null) {
                        cb.response(o);
                    }
		        }
                
            });
		}
	}
	
	/**
	 * Calls the named JS handler on every attached client, view included. All three replies share
	 * one AtomicReference, so with three clients present only the first reply reaches the caller.
	 * With no client attached, the callback is never invoked.
	 */
	public void sendMessageToJs(String action,Object object,final InKeH5Service.InKeNativeJsRespCallback iInKeNativeJsRespCallback){
		final AtomicReference<InKeH5Service.InKeNativeJsRespCallback> pending = new AtomicReference<InKeH5Service.InKeNativeJsRespCallback>(iInKeNativeJsRespCallback);
		if(mActivityWebViewClient != null){
            mActivityWebViewClient.callHandler(action, object, new InKeH5Service.InKeJsResponseCallback() {
                @Override
                public void callback(Object o) {
                    
                    InKeH5Service.InKeNativeJsRespCallback cb = pending.getAndSet(null);
                    if(cb != null){
                        cb.response(o);
                        
                    }
                    
                }
                
            });
		}
		if(mDialogWebViewClient != null){
            mDialogWebViewClient.callHandler(action, object, new InKeH5Service.InKeJsResponseCallback() {
                @Override
                public void callback(Object o) {

                    InKeH5Service.InKeNativeJsRespCallback cb = pending.getAndSet(null);
                    if(cb != null){
                        cb.response(o);

                    }

                }


            });
		}
		 if(mViewWebViewClient != null){
             mViewWebViewClient.callHandler(action, object, new InKeH5Service.InKeJsResponseCallback() {
                 @Override
                 public void callback(Object o) {

                     InKeH5Service.InKeNativeJsRespCallback cb = pending.getAndSet(null);
                     if(cb != null){
                         cb.response(o);

                     }

                 }

             });
         }
	}
    
	
	/**
	 * Reads every declared field of InKeJsApiContants, static or not, and compares its value as a
	 * string. For example, a field holding the int 5 would make the action "5" valid. Returns true
	 * on the first match.
	 */
	private boolean testParam(String action) {
		Field field[] = InKeJsApiContants.class.getDeclaredFields();
		for (int i = 0; i < field.length; i++) {

			// setAccessible lets private constants be read as well.
			field[i].setAccessible(true);

			try {
				if( TextUtils.equals(action, String.valueOf(field[i].get(null)) ))
				return true ;
			} catch (IllegalAccessException e) {
				// A field that cannot be read is skipped, and the scan continues with the next
				// one.
				e.printStackTrace();
			}
			
		}
		// Reached when no field value equals the action, which makes the register methods throw
		// InKeJsException.
		return false;
	}
}
