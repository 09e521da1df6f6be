/*
 * Holds the string names used by the H5 bridge: the protocol and interface names, a version
 * string, message names and the keys for the fields inside each message's data. The class has only
 * public static final String constants, with no methods and no state. Every one is a compile-time
 * constant, so code compiled against this class holds the literal itself. A changed value
 * therefore takes effect only in code that is recompiled against it.
 */
package com.quavatro.ingkee.h5container.api;

public class InKeJsApiContants {
	/**
	 * The protocol and interface names are two separate strings with different case, "inkejs" and
	 * "InkeJSAPI", so neither one can stand in for the other.
	 */
	public static final String JS_PROTOCAL = "inkejs";
	public static final String JS_INTERFACE = "InkeJSAPI";
	public static final String JS_VERSION = "1.0.0";

	/**
	 * JS_VERSION holds the version value "1.0.0", while this constant holds only the key
	 * "jsVersion".
	 */
	public static final String JS_VERSION_JS = "jsVersion";
	
	public static final String JS_BINDINNG_WEIXIN = "JSBindingWeiXin";
	public static final String JS_CLOSE = "JSClose";
	/**
	 * The modifier order "final static" means the same as "static final", so this is a
	 * compile-time constant like the rest.
	 */
	public final static String JS_CLOSE_PAGE = "JSClosePage";
	public static final String JS_COMMON_CALL = "JSCommonCall";
	/**
	 * These two keys hold the plain words "key" and "parm". NATIVE_COMMON_CALL_KEY and
	 * NATIVE_COMMON_CALL_PARM further down hold exactly the same strings.
	 */
	public static final String JS_COMMON_CALL_KEY = "key";
	public static final String JS_COMMON_CALL_PARM = "parm";
	public static final String JS_DATA_ANALYTICS = "JSDataAnalytics";
	public static final String JS_COMMAND_DATA_ANALYTICS = "JSCommonDataAnalytics";

	public static final String JS_GETVERSION = "JSGetVersion";

	public static final String JS_GAIA_LOGIN = "JSLogin";

	/**
	 * These two values are wrapped in double underscores and written in lower case, unlike the
	 * message names around them. Any comparison against them has to match that exact form.
	 */
	public static final String JS_LOADED = "__bridge_loaded__";
	public static final String JS_LOAD_FINISHED = "JSLoadFinished";
	public static final String JS_MESSAGE = "__inke_queue_message__";

	public static final String JS_NATIVE_SHOW_TOAST = "NativeShowToast";
	public static final String JS_NATIVE_SHOW_TOAST_MSG = "msg";
	public static final String JS_NAV_LEFT_ATTRIBUTE = "JSNavLeftAttribute";
	/**
	 * These keys are shared by the left and the right nav attribute messages. Neither message has
	 * its own set of keys here.
	 */
	public static final String JS_NAV_ATTRIBUTE_TYPE = "type";
	public static final String JS_NAV_ATTRIBUTE_COLOR = "color";
	public static final String JS_NAV_ATTRIBUTE_HIDDEN = "hidden";
	public static final String JS_NAV_ATTRIBUTE_ICONURL = "iconUrl";
	public static final String JS_NAV_ATTRIBUTE_TITLE = "title";
	public static final String JS_NAV_ATTRIBUTE_ENABLE = "enable";
	public static final String JS_NAV_RIGHT_ATTRIBUTE = "JSNavRightAttribute";
	public static final String JS_NAV_SET_TITLE = "JSNavSetTitle";
	/**
	 * "title" is the value of both this key and JS_NAV_ATTRIBUTE_TITLE. Comparing a string against
	 * the value cannot tell which of the two constants it came from.
	 */
	public static final String JS_NAV_SET_TITLE_TITLE = "title";
	
	public static final String JS_NEED_PAY = "JSNeedPay";
	public static final String JS_NEED_PAY_PAYTYPE = "payType";
	public static final String JS_OPEN_NEW_FULL_WINDOW = "JSOpenNewFullWindow";
	/**
	 * Four constants hold "url": this one, JS_PUSH_WEB_PAGE_URL, JS_ENCRYPT_URL and
	 * JS_GAIA_ROUTER_URL. Only one of them can appear as a case label in any single Java switch,
	 * because duplicate labels do not compile.
	 */
	public static final String JS_OPEN_NEW_FULL_WINDOW_URL = "url";
	public static final String JS_PUSH_WEB_PAGE = "JSPushWebPage";
	public static final String JS_PUSH_WEB_PAGE_URL = "url";
	public static final String JS_ENCRYPT = "JSEncryptUrl";
	public static final String JS_ENCRYPT_URL = "url";
	
    public static final String JS_REQUEST_INFO = "JSRequestInfo";
    /**
     * The three request-info keys are lower-case field names. JS_REQUEST_INFO_BZ_TYPE and
     * JS_REQUEST_INFO_LIVER_UID below add two more keys of the same kind.
     */
    public static final String JS_REQUEST_INFO_RID = "rid";
    public static final String JS_REQUEST_INFO_UID = "uid";
    public static final String JS_REQUEST_INFO_LIVEID = "liveid";
    
    
	public static final String JS_ROUTER = "JSRouter";
	/**
	 * Unlike the other constants that end in _URL, this one holds a message name of its own and
	 * not the key "url".
	 */
	public static final String JS_ROUTER_URL = "JSRouterUrl";
	public static final String JS_GAIA_ROUTER = "JSGaiaRouter";
	public static final String JS_GAIA_ROUTER_URL = "url";

	public static final String JS_SEND_GIFT = "JSSendGift";

	public static final String NATIVE_COMMON_CALL = "NativeCommonCall";
	public static final String NATIVE_COMMON_CALL_KEY = "key";
	public static final String NATIVE_COMMON_CALL_PARM = "parm";
	public static final String NATIVE_LOGIN_SUCESS = "NATIVELoginSucess";

	public static final String NATIVE_NAV_LEFT_CLICK = "NativeNavLeftClick";
	public static final String NATIVE_NAV_LEFT_CLICK_TYPE = "type";
	public static final String NATIVE_NAV_RIGHT_CLICK = "NativeNavRightClick";
	public static final String NATIVE_NAV_RIGHT_CLICK_TYPE = "type";
	public static final String NATIVE_SOCKET_MSG = "NativeSocketMsg";
	/**
	 * "msg" is also the value of JS_NATIVE_SHOW_TOAST_MSG and JS_TRACE_MSG. "type" is likewise
	 * shared by the nav attribute key and both nav click keys.
	 */
	public static final String NATIVE_SOCKET_MSG_MSG = "msg";
	public static final String NATIVE_TURN_TABLE_ROTATION = "NativeTurntableRotation";
	public static final String NATIVE_TURN_TABLE_ROTATION_ID = "id";
	/**
	 * This key is written in camel case, "timeLeft", while "id" next to it is a single lower-case
	 * word.
	 */
	public static final String NATIVE_TURN_TABLE_ROTATION_TIME_LEFT = "timeLeft";
	/**
	 * key: eid, value json
	 */
	public static final String JS_EID="eid";
	/**
	 * A companion key to JS_EID. It is kept apart from the "data" key that JS_GIFTWALL_PAY_VALUE
	 * uses.
	 */
	public static final String JS_JSON_CONTENT="jsonContent";
	//addWatch
	public static final String JS_CARE_ANCHOR = "JSCareAnchor";
	public static final String JS_CARE_ANCHOR_RESULT = "result";

	public static final String JS_GET_STORE_KEY = "JSGetStoreKey";
	/**
	 * The get and need store-key messages use the same two keys, "key" and "value". Code can
	 * therefore read both message kinds with one lookup by key.
	 */
	public static final String JS_GET_STORE_KEY_KEY = "key";
	public static final String JS_GET_STORE_KEY_VALUE = "value";
	public static final String JS_NEED_STORE_KEY = "JSNeedStoreKey";
	public static final String JS_NEED_STORE_KEY_KEY = "key";
	public static final String JS_NEED_STORE_KEY_VALUE = "value";
	public static final String JS_GET_ATOM_INFO = "JSGetAtomInfo";
	public static final String JS_GOTO_HOME_RECOMMEND="JSRecommend";
	public static final String JS_GOTO_HOME_MINE="JSMine";
	public static final String JS_DATA_ANALYTICS_CLICK_ID  = "clickId";

	//resize height
	public static final String JS_RESIZE_HEIGHT_H  = "h";
	/**
	 * JS_RESIZE_HEIGHT_H is declared above the message name it goes with. The order in which these
	 * constants are declared has no effect on their values.
	 */
	public static final String JS_RESIZE_HEIGHT  = "JSResizeHeight";
	public static final String JS_RESIZE_HEIGHT_WHR  = "whr";

	/**
	 * These two values are lower-case words joined by an underscore. They do not follow the "JS"
	 * or "Native" prefix style that the message names above use.
	 */
	public static final String OPEN_PAGE  = "open_page";
	public static final String CLOSE_PAGE  = "close_page";

	// weixin share
	public static final String JS_INCOME_SHARE_WEIXIN  = "JSIncomeShareWeiXin";
	public static final String JS_INCOME_SHARE_WEIXIN_CIRCLE  = "JSIncomeShareWeiXinCircle";
	/**
	 * "share" and "shareContent" are keys, not message names, even though they sit next to the
	 * share message names.
	 */
	public static final String JS_SHARE  = "share";
	public static final String JS_SHARE_CALLBACK_CONTENT  = "shareContent";
	public static final String JS_SHOW_USER_INFO_DIALOG="JSShowHomepage";
	public static final String JS_TRACE  = "JSTrace";
	public static final String JS_TRACE_MSG  = "msg";

	public static final String JS_REQUEST_INFO_BZ_TYPE  = "bz_type";
	public static final String JS_REQUEST_INFO_LIVER_UID  = "liver_uid";

	public static final String JS_SHOW_GIFT_WALL  = "JSShowGiftwall";
	public static final String JS_GIFTWALL_PAY  = "JSGiftWallPay";
	/**
	 * This key holds "data", so it does not match the "value" key that the store-key messages use.
	 */
	public static final String JS_GIFTWALL_PAY_VALUE  = "data";

	/**
	 * The six share message names are distinct strings, so any of them can appear together as case
	 * labels in one switch.
	 */
	public static final String JS_SHARE_WEIXIN = "JSShareWeiXin";
	public static final String JS_SHARE_WEIXIN_CIRCLE = "JSShareWeiXinCircle";
	public static final String JS_SHARE_QQ = "JSShareQQ" ;
	public static final String JS_SHARE_QQZONE = "JSShareQQZone";
	public static final String JS_SHARE_WEIBO = "JSShareWeibo";
	public static final String JS_SHARE_SMS = "JSShareSms";

}
