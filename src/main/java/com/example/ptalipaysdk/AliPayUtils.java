/*
 * Runs the purchase flow through static shared state. initTvGameSDK must run first because it sets
 * mContext and registers TestUser for auth results. startPay records title and amount, checks the
 * network, then lets the SDK choose QR-code or baodian payment. Either path reaches buy, which
 * lets one consume-token request run at a time. The token callback then starts consumeBaodian.
 * Results go to the saved FRE context as PAY_RESULT_SUCCESS or PAY_RESULT_CANCEL with the title.
 * TestUser calls reBuy after a pay-origin login to replay the recorded purchase.
 */
package com.example.ptalipaysdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import com.de.aligame.tv.models.TokenBean;
import com.yunos.mc.MagicCenter;
import com.yunos.mc.pay.GetTokenParams;
import com.yunos.mc.pay.McBaodianPay;
import com.yunos.mc.user.McUser;
import com.yunos.mc.utils.AliBaseError;
import com.yunos.mc.utils.McLog;
import com.yunos.tv.baodian.utils.TBSUtils;

import java.util.HashMap;

public class AliPayUtils {

	static String TAG = AliPayUtils.class.getSimpleName();

	/**
	 * Holds the last consume token received; it is written in the token success callback.
	 */
	static TokenBean mTokenBean = null;

	/**
	 * Set only by initTvGameSDK; before that, isNetworkConnected gets null and startPay stops at
	 * the network check.
	 */
	private static Context mContext;

	// 是否正在获取消耗码
	static boolean isGettingConsumeToken = false;

	// 锁对象
	static Object lockObj = new Object();

	// 记录上一次的支付
	static String lastPayTitle = null;
	static int lastPayAmount = 0;

	// 记录购买操作是否仍需继续
	static HashMap<String, Boolean> buyOpStatus = new HashMap<String, Boolean>();

	/**
	 * Set true by buy and false once the token for that title arrives.
	 */
	static HashMap<String, Boolean> buyConStatus = new HashMap<String, Boolean>();

	public enum PayType {
		TYPE_QR_CODE,
		TYPE_BAODIAN,
	};
	
	
	/**
	 * 授权之后，再次调用pay方法. 
	 */
	public static void reBuy() {
		// Replays the last recorded purchase, always as a baodian payment; does nothing if
		// startPay never ran.
		if (lastPayTitle != null) {
			buy(lastPayTitle, lastPayAmount, PayType.TYPE_BAODIAN);
		}
	}

	public static void startPay(String title, int amount) {
		// Saved before the network check, so payByQrCode, payByBaodian and reBuy all use these
		// values.
		lastPayTitle = title;
		lastPayAmount = amount;
		
		if (isNetworkConnected(mContext) == false) {
			Toast.makeText(mContext, "网络连接有问题，请查看后重试！", 2).show();
			return;
		}
		
		McBaodianPay mcBaodianPay = McBaodianPay.init();
		// The SDK picks the payment method and calls back one of the two handlers below.
		mcBaodianPay.startPay(new McBaodianPay.OnStartPayListener() {
			
			@Override
			public void onQrCodePay() {
				AliPayUtils.payByQrCode();
			}
			
			@Override
			public void onBaodianPay() {
				AliPayUtils.payByBaodian();
			}
		});
		
	}
	
	/**
	 * Returns false when the context is null or there is no active network; otherwise reports
	 * whether the active network is available.
	 */
	public static boolean isNetworkConnected(Context context) { 
        if (context != null) { 
            ConnectivityManager mConnectivityManager = (ConnectivityManager)context 
                    .getSystemService(Context.CONNECTIVITY_SERVICE); 
            
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo(); 
            if (mNetworkInfo != null) { 
                return mNetworkInfo.isAvailable(); 
            } 
        } 
        return false; 
    } 
	
	/** 设置游戏开关函数：进入游戏
	 **/	
	public static void enterGame() {

		// 调用接口
		TBSUtils.enter();
	}
	
	/** 设置游戏开关函数：离开游戏
	 **/	
	public static void leaveGame() {
		TBSUtils.leave();
	}
	
	/** 销毁TvGameSdk sdk函数
	 **/
	public static void unInit() {
		if (MagicCenter.isInited()) {
			MagicCenter.unInit();
		}
	}
	
	public static void initTvGameSDK(final Context context) {

		MagicCenter.logSwitch(true);
		String appKey = EnvConfigConstants.APPKEY;
		String appSecret = EnvConfigConstants.APP_SECRET;
		boolean isDebugMode = false;

		// Kept for Toasts and network checks in the payment callbacks.
		mContext = context;

		// The init outcome is only logged, so a failed init does not stop later calls.
		MagicCenter.init(context, appKey, appSecret, isDebugMode, new MagicCenter.IInitListener() {
			@Override
			public void onInitFinish() {
				McLog.d(TAG, "init MagicCenter ok!!!");
			}

			@Override
			public void onInitError(int errCode) {				
				// 可以在弹出提示框
				McLog.d(TAG, "Init MagicCenter error. code:"+errCode+" msg:"+AliBaseError.getErrMsg(errCode));
			}
		});
		
		// TestUser.onAuthSucess calls reBuy when the auth came from FROM_PAY.
		MagicCenter.setAuthListener(new TestUser());
	}

	public static void payByQrCode() {
		buy(lastPayTitle, lastPayAmount, PayType.TYPE_QR_CODE);
	}

    public static void payByBaodian() {
    	// 授权判断
    	if (McUser.checkAuthWithLogin(TestConstants.FROM_PAY)) {
    		// If the auth check fails, nothing is bought here; a later successful pay-origin auth
    		// replays the purchase through reBuy.
    		buy(lastPayTitle, lastPayAmount, PayType.TYPE_BAODIAN);
        }
    }    
	
	/**
	 * 支付
	 * @param payType : TYPE_QR_CODE 二维码 ; TYPE_BAODIAN 宝点支付
	 */
	public static void buy(final String title, final int amount, final PayType payType) {

		synchronized (lockObj) {
			// While a token request is pending, further buy calls are dropped without any callback
			// or event.
			if (isGettingConsumeToken == false) {
				isGettingConsumeToken = true;
				// Marks this title's purchase as still wanted; cancel clears it so a late token is
				// ignored.
				buyOpStatus.put(title, true);
				buyConStatus.put(title, true);

				getConsumeTokenAndConsume(title, amount, payType);
			}
		}
	}

	public static void cancel() {
		// Frees the pending flag at once so a new buy can start; the stale token is discarded when
		// it arrives.
		buyOpStatus.put(lastPayTitle, false);
		isGettingConsumeToken = false;
	}

	public static void getConsumeTokenAndConsume(final String title, final int amount, final PayType paytype) {
		McBaodianPay baoDianPay = McBaodianPay.init();
		GetTokenParams consumeParams = new GetTokenParams();
		consumeParams.setAmount(amount);
		consumeParams.setOption(0);
		// The order id is the current time in milliseconds as a decimal string.
		consumeParams.setOrderId(System.currentTimeMillis() + "");
		consumeParams.setTitle(title);
		consumeParams.setNotifyUrl("http://localhost/coin/mockGateWay.htm");
		baoDianPay.getCousumeToken(consumeParams, new McBaodianPay.IGetConsumeTokenListener() {
			@Override
			public void onSuccess(TokenBean tokenBean) {
				McLog.d(TAG, "onSucess. ConsumeToken:" + tokenBean);

				buyConStatus.put(title, false);

				// 对应的当前的操作是否仍需要继续
				if (buyOpStatus.get(title) == false) {
					// Returns without resetting isGettingConsumeToken because cancel already reset
					// it.
					return;
				}

				// Cleared so a repeated success callback for the same title returns early.
				buyOpStatus.put(title, false);

				Log.e("onSucess. RetCode:", "" + tokenBean.getErrCode() + " ConsumeToken:" + tokenBean);
				mTokenBean = tokenBean;
				consumeBaodian(tokenBean, title, paytype);

				// The flag is released only after the payment call has started.
				isGettingConsumeToken = false;
			}

			@Override
			public void onError(int errCode, String errMsg) {
				McLog.d(TAG, "onError. errCode:" + errCode + " errMsg:" + errMsg);
				Log.e(TAG, AliBaseError.getErrMsg(errCode));
				// No event is sent to the FRE context on a token error; only the pending flag is
				// freed so the user can retry.
				isGettingConsumeToken = false;
			}
		});
	}

	public static void consumeBaodian(final TokenBean tokenBean, final String title, final PayType payType) {

		McBaodianPay baoDianPay = McBaodianPay.init();

		// Both branches report to the FRE context only when one was saved by an FRE function, so
		// purchases from ExchangeActivity give no events.
		if (PayType.TYPE_QR_CODE.equals(payType)) {
			baoDianPay.startQRPay(tokenBean.getToken(), new McBaodianPay.IConsumeListener() {

				@Override
				public void onSuccess() {
					Toast.makeText(mContext, "二维码扫码支付成功", 2).show();
					if (EnvConfigConstants.mFREContext != null) EnvConfigConstants.mFREContext.dispatchStatusEventAsync("PAY_RESULT_SUCCESS", title);
				}

				@Override
				public void onError(int errCode, String errMsg) {
					Toast.makeText(mContext, "二维码扫码支付失败", 2).show();	
					if (EnvConfigConstants.mFREContext != null) EnvConfigConstants.mFREContext.dispatchStatusEventAsync("PAY_RESULT_CANCEL", title);
				}

				@Override
				public void onBaodianPay() {
					Toast.makeText(mContext, "用户使用宝点支付，登陆授权页面后支付", 2).show();
					// Switching to baodian re-enters the auth check and buy with lastPayTitle and
					// lastPayAmount, not this callback's title.
					payByBaodian();
				}
			});
		} else {
			baoDianPay.consumeBaodian(tokenBean, title, new McBaodianPay.IConsumeListener() {
				@Override
				public void onSuccess() {
					if (EnvConfigConstants.mFREContext != null) EnvConfigConstants.mFREContext.dispatchStatusEventAsync("PAY_RESULT_SUCCESS", title);
					McLog.d(TAG, "consume " + title + " success!");
				}

				@Override
				public void onError(int errCode, String errMsg) {
					McLog.d(TAG, "consume " + title + " error : " + errMsg + " errCode:" + errCode);
					if (EnvConfigConstants.mFREContext != null) EnvConfigConstants.mFREContext.dispatchStatusEventAsync("PAY_RESULT_CANCEL", title);
				}

				@Override
				public void onBaodianPay() {
					// 这个回调可以不管。
				}
			});
		}

	}
}
