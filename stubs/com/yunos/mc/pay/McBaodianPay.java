/*
 * Stand-in for the billing and sign-in SDK's payment API (com.yunos.mc), which no registry serves.
 * The user pays nothing unless a test's own call of setPaid(true) says so. Callbacks are posted to
 * the main Looper.
 */
package com.yunos.mc.pay;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.de.aligame.tv.models.TokenBean;
import com.yunos.mc.MagicCenter;
import com.yunos.mc.user.McUser;
import com.yunos.mc.utils.AliBaseError;
import com.yunos.mc.utils.McLog;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.CRC32;

public class McBaodianPay {

	public interface OnStartPayListener {
		void onQrCodePay();

		void onBaodianPay();
	}

	public interface IGetConsumeTokenListener {
		void onSuccess(TokenBean tokenBean);

		void onError(int errCode, String errMsg);
	}

	public interface IConsumeListener {
		void onSuccess();

		void onError(int errCode, String errMsg);

		void onBaodianPay();
	}

	/** The payment ways the issued tokens offer: Baodian and Alipay, as TokenBean's support bits. */
	private static final long OPTION = (1 << (TokenBean.CONSUME_TOKEN_UI_SWITCH_KEY_BAODIAN - 1))
			| (1 << (TokenBean.CONSUME_TOKEN_UI_SWITCH_KEY_ALIPAY - 1));

	private static final McBaodianPay INSTANCE = new McBaodianPay();

	/** Tokens issued and not yet consumed. */
	private static final Set<String> issued = new HashSet<String>();

	private static int issuedCount;

	private static boolean paid;

	public static McBaodianPay init() {
		return INSTANCE;
	}

	/** Test side: whether the user pays at the QR code or Baodian step. */
	public static void setPaid(boolean pays) {
		paid = pays;
	}

	/** Baodian when the user has authorised the app, the QR code otherwise. */
	public void startPay(final OnStartPayListener listener) {
		final boolean baodian = McUser.isAuth();
		post(() -> {
			if (baodian) {
				listener.onBaodianPay();
			} else {
				listener.onQrCodePay();
			}
		});
	}

	/** Issues a token "head-accessory-checksum" for the request, as TokenBean decodes it. */
	public void getCousumeToken(GetTokenParams params, final IGetConsumeTokenListener listener) {
		if (!MagicCenter.isInited()) {
			post(() -> listener.onError(AliBaseError.NOT_INITED,
					AliBaseError.getErrMsg(AliBaseError.NOT_INITED)));
			return;
		}
		JSONObject json = new JSONObject();
		json.put("order_id", params.getOrderId());
		json.put("amount", params.getAmount());
		json.put("option", OPTION);
		byte[] gbk = json.toJSONString().getBytes(Charset.forName("GBK"));
		String accessory = Base64.getEncoder().encodeToString(gbk).replace('+', '.').replace('/', '_');
		String checked = "mc" + (++issuedCount) + "-" + accessory;
		CRC32 crc = new CRC32();
		crc.update(checked.getBytes(StandardCharsets.US_ASCII));
		final String token = checked + "-" + Long.toHexString(crc.getValue());
		issued.add(token);
		post(() -> listener.onSuccess(new TokenBean(token)));
	}

	/** The QR code screen: succeeds once for an issued token when the user pays. */
	public void startQRPay(String token, IConsumeListener listener) {
		answer(!issued.remove(token) ? AliBaseError.TOKEN_INVALID : !paid ? AliBaseError.NOT_PAID : 0, listener);
	}

	/** Baodian: succeeds once for an issued token when the user has authorised the app and pays. */
	public void consumeBaodian(TokenBean tokenBean, String title, IConsumeListener listener) {
		McLog.d("McBaodianPay", "consume " + title);
		answer(!issued.remove(tokenBean.getToken()) ? AliBaseError.TOKEN_INVALID
				: !McUser.isAuth() ? AliBaseError.NOT_AUTHORISED : !paid ? AliBaseError.NOT_PAID : 0, listener);
	}

	private static void answer(final int errCode, final IConsumeListener listener) {
		post(() -> {
			if (errCode == 0) {
				listener.onSuccess();
			} else {
				listener.onError(errCode, AliBaseError.getErrMsg(errCode));
			}
		});
	}

	private static void post(Runnable task) {
		new Handler(Looper.getMainLooper()).post(task);
	}
}
