/*
 * Holds one process-wide configuration for TOP gateway calls and turns each call into a signed
 * request sent through TopHttpClient. init must run first: it stores the key, secret and
 * endpoints, clears any session, starts the HTTP client and sends a server-time request whose
 * success returns to this object's own onBusinessOK, which updates TimestampUtils. request and
 * requestNoSession both go through dispatch, which either reports an invalid-session error
 * straight to the listener or calls sendSigned. buildParams produces the sorted, signed parameter
 * map used on both paths, and parseResponse is the blocking alternative that folds two gateway
 * error codes into one invalid-session response.
 */
package com.de.aligame.topsdk.service;

import android.text.TextUtils;

import com.de.aligame.topsdk.api.TopApis;
import com.de.aligame.topsdk.sign.SignUtils;
import com.de.aligame.topsdk.sign.TimestampUtils;
import com.taobao.de.aligame.http.top.request.TopRequest;
import com.taobao.de.aligame.http.top.request.TopRequestListener;
import com.taobao.de.aligame.http.TopHttpClient;
import com.taobao.de.aligame.http.TopRequestModel;
import com.taobao.de.aligame.http.model.TopErrorRsp;
import com.de.aligame.topsdk.models.SyncServerRspData;

import java.util.Map;
import java.util.TreeMap;

public final class TopService implements TopRequestListener {
	/**
	 * Created lazily by getInstance; all configuration lives on this one instance, so a second
	 * init replaces it for every caller.
	 */
	private static TopService instance;
	//service configuration
    private String gateway;
    private String appKey;
    private String secret;
    private String session;
    private String apiUrl;
    private String extraConfig;
    private boolean initialized;
    
    private TopService() {
	}
    public static void prepare(){
    }
	/**
	 * synchronized so that concurrent first calls cannot create two instances.
	 */
	public static synchronized TopService getInstance() {
		if(instance == null){
			instance = new TopService();
		}
		return instance;
	}
	//初始化
	public final synchronized TopService init(String appKey, String appSecret, TopEvnConfig config){
		// config must be non-null because its getters run before any check. Setting session to
		// null means that after every init, calls that need a session fail locally until
		// setSession is called.
		this.appKey = appKey;
		this.secret = appSecret;
		apiUrl = config.getApiUrl();
		gateway = config.getGateway();
		extraConfig = config.getExtraConfig();
		session = null;
		// Online mode is chosen by reference equality with the TOP_ENV_CONFIG_ONLINE constant, so
		// any other config object selects offline.
		TopHttpClient.setOnline(config == TopEvnConfig.TOP_ENV_CONFIG_ONLINE);
		initialized = true;
		TopHttpClient.init();
		//同步服务器
		try {
			// The server-time sync uses this object as its listener; a thrown exception only
			// prints a stack trace, and init still returns the instance.
			sendSigned(null, "taobao.baodian.server.date.get", TopApis.SYNC_SERVER, this);	
		} catch (Exception e) {
			e.printStackTrace();
		}
		return instance;
	}
    /**
     * Sends reqBody synchronously to the gateway, so the parameters must already be built, for
     * example by buildParams. A failed TopErrorRsp with code "27" or "53" is replaced by
     * makeInvalidSessionRsp, giving callers a single session-failure shape; every other result is
     * returned unchanged.
     */
    public final Object parseResponse(Map<String, String> reqBody, TopRequestModel requestModel) {
    	boolean isInvalidSession = false;
    	//处理响应数据
		assert initialized;
		Object o = TopHttpClient.syncRequest(requestModel, gateway, reqBody);
		if(o instanceof TopErrorRsp){
			TopErrorRsp er = (TopErrorRsp)o;
			if(!er.isTopSuccess() && !TextUtils.isEmpty(er.getTopErrCode())){
				if(er.getTopErrCode().equals("27") || er.getTopErrCode().equals("53")){
					isInvalidSession = true;
				}
			}
		}
		if(isInvalidSession){
			//session失效
			o = TopErrorRsp.makeInvalidSessionRsp();
		}
		return o;
    }
    /**
     * TreeMap keeps keys sorted by name. customParams are added after the fixed entries, so a
     * custom key such as "v" overrides the default. session and method are left out when empty.
     */
    public final Map<String, String> buildParams(String apiName, Map<String, String> customParams) {
    	Map<String, String> paramsList = new TreeMap<String, String>();
    	
    	paramsList.put("format", "json");
    	paramsList.put("sign_method", "md5");
    	paramsList.put("app_key", appKey);
    	paramsList.put("v", "2.0");
    	paramsList.put("timestamp", TimestampUtils.getTimestamp());
		if(!TextUtils.isEmpty(session)){
			paramsList.put("session", session );
		}
		if(!TextUtils.isEmpty(apiName)){
        	paramsList.put("method", apiName);
		}
		if(customParams != null){
			paramsList.putAll(customParams);
		}
		// The signature covers every entry added so far and is inserted last, so it never includes
		// itself.
		paramsList.put("sign", SignUtils.sign(paramsList, secret));
		return paramsList;
    }	
    public final void setSession(String session) {
    	this.session = session;
    }
	
    /**
     * Entry point for calls that need a session: with none set, the listener gets onBusinessError
     * synchronously and nothing is sent.
     */
    public final void request(Map<String, String> customParams, String apiName, 
            TopRequestModel requestModel,
            TopRequestListener listener) {
    	dispatch(customParams, apiName, requestModel, true, listener);
	}

	public final String getApiUrl() {
		return apiUrl;
	}
	
	public final void requestNoSession(Map<String, String> customParams, String apiName, 
            TopRequestModel requestModel,
            TopRequestListener listener) {
    	dispatch(customParams, apiName, requestModel, false, listener);	
	}
    
    private void dispatch(Map<String, String> customParams, String apiName, 
            TopRequestModel requestModel,
            boolean needSession, TopRequestListener listener) {
		boolean handled = false;
		if(needSession){
			if(TextUtils.isEmpty(session)){
				// no session: report an invalid-session error without sending
				handled = true;
				// A full request with model and signed params is still built, so the listener
				// receives a request object just as it would after a real send.
				TopRequest request = buildRequest();
				request.setModel(requestModel);
		    	request.setParams(buildParams(apiName, customParams));
		    	TopErrorRsp er = TopErrorRsp.makeInvalidSessionRsp();
		    	listener.onBusinessError(request, er);
			}
		}
		if (!handled) {
			sendSigned(customParams, apiName, requestModel, listener);
		}
	}
    
    private void sendSigned(Map<String, String> customParams, String apiName, 
            TopRequestModel requestModel,
            TopRequestListener listener) {
    	assert initialized;
	    // The model is attached so that TopHttpClient can parse the reply and route it to the
	    // listener.
	    TopRequest request = buildRequest();
		request.setModel(requestModel);
	    request.setParams(buildParams(apiName, customParams));
	    TopHttpClient.send(request, listener);
    }

	private TopRequest buildRequest() {
		return new TopRequest(gateway);
	}
	@Override
	public final void onHttpRecvCancelled(TopRequest request) {
		
	}
	@Override
	public final void onBusinessError(TopRequest request, TopErrorRsp error) {

	}
	@Override
	public final void onBusinessOK(TopRequest request, Object returnValue) {
		// Only the server-time reply is acted on, matched by model name; returnValue is cast to
		// SyncServerRspData, so that model must produce that type. The other callbacks are empty,
		// so a failed sync is ignored.
		if("SYNC_SERVER".equals(request.getModel().getName())){
			//更新app服务器的时间
			TimestampUtils.setServerTime(((SyncServerRspData)returnValue).getServerTime());
		}
	}
	@Override
	public final void onHttpRecvError(TopRequest request, Throwable httpException, String errorMsg) {

	}
}
