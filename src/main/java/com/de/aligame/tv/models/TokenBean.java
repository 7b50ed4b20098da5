package com.de.aligame.tv.models;

import android.text.TextUtils;
import android.util.Base64;
import android.util.SparseBooleanArray;

import com.de.aligame.tv.utils.LogUtils;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.zip.CRC32;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenBean implements Serializable {
    public static final int CONSUME_TOKEN_UI_SWITCH_KEY_ALIPAY = 5;
    public static final int CONSUME_TOKEN_UI_SWITCH_KEY_BAODIAN = 4;
    public static final int CONSUME_TOKEN_UI_SWITCH_KEY_CREDIT = 1;
    public static final int CONSUME_TOKEN_UI_SWITCH_KEY_SNS = 2;
    public static final int CONSUME_TOKEN_UI_SWITCH_KEY_TMALL = 3;
    public static final String CTEK_USER_NOT_BOUND_PAY_ACCOUNT = "USER_NOT_BOUND_PAY_ACCOUNT";
    private static final long serialVersionUID = 1;
    private boolean autoPayment;
    private long autoPaymentDate;
    private boolean available;
    private boolean boundAliPay;
    private int consumeQuantity;
    private long crc;
    private String deadline;
    private int deposit;
    private int det;
    private String errCode;
    private boolean firstDebtNotPay;
    private boolean loanExpired;
    private String qrCode;
    private boolean signed;
    private int snsConsume;
    private int snsLimit;
    private boolean supportLoan;
    private SparseBooleanArray supportBits;
    private boolean tRecomed;
    private boolean userCredit;
    private String token;
    private long option = 0;
    private int loan = 0;
    private int loanBalance = 0;
    private int tmallLimit = 0;
    private int tmallConsume = 0;

    public TokenBean(String str) {
        this.available = false;
        this.boundAliPay = true;
        if (!TextUtils.isEmpty(str)) {
            this.token = str;
            String plus = TextUtils.isEmpty(str) ? null : str.replace(".", "+").replace("_", "/");
            String[] split = plus == null ? null : plus.split("-");
            if (split != null && split.length != 0) {
                String head = split[0];
                String accessory = split[1];
                this.crc = Long.valueOf(split[2], 16);
                if (!TextUtils.isEmpty(head) && !TextUtils.isEmpty(accessory)) {
                    // the checksum covers everything before the last "-"
                    String checkedPart = this.token.substring(0, this.token.lastIndexOf("-"));
                    long checksum;
                    if (TextUtils.isEmpty(checkedPart)) {
                        checksum = 0L;
                    } else {
                        CRC32 crc32 = new CRC32();
                        crc32.update(checkedPart.getBytes());
                        checksum = crc32.getValue();
                    }
                    if (this.crc == checksum) {
                        parseTokenAccessory(accessory);
                    }
                }
            }
        }
    }

    private void parseSupportBits(long j) {
        if (this.supportBits == null) {
            this.supportBits = new SparseBooleanArray();
        }
        for (int i = 1; i <= 5; i++) {
            this.supportBits.put(i, (j & (1 << (i - 1))) > 0);
        }
    }

    private boolean parseTokenAccessory(String str) {
        String str2 = str;
        try {
            str2 = new String(Base64.decode(str2, Base64.DEFAULT), "GBK");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        LogUtils.e("Alex", "token= " + str2);
        JSONObject jSONObject;
        try {
            jSONObject = new JSONObject(str2);
        } catch (JSONException e2) {
            jSONObject = null;
            LogUtils.v(e2.toString());
        }
        LogUtils.d("parseTokenAccessory json = " + (jSONObject != null ? jSONObject.toString() : null));
        if (jSONObject == null) {
            return false;
        }
        if (jSONObject.has("qrCode")) {
            this.qrCode = jSONObject.optString("qrCode");
            this.available = true;
            return true;
        }
        this.boundAliPay = jSONObject.optBoolean("enable_pay", true);
        this.option = jSONObject.optLong("option");
        this.autoPaymentDate = jSONObject.optLong("auto_payment_date", 0);
        this.autoPayment = jSONObject.optBoolean("is_auto_payment", false);
        if (!this.boundAliPay) {
            this.errCode = CTEK_USER_NOT_BOUND_PAY_ACCOUNT;
        } else if (this.option <= 0) {
            String optString = jSONObject.optString("pay_error_msg");
            if (!TextUtils.isEmpty(optString)) {
                try {
                    optString = new String(optString.getBytes("UTF-8"), "UTF-8");
                } catch (UnsupportedEncodingException e3) {
                    e3.printStackTrace();
                }
            }
            this.errCode = optString;
        } else {
            this.errCode = jSONObject.optString("errcode");
        }
        if (!TextUtils.isEmpty(this.errCode)) {
            LogUtils.v("消费token错误 mErrCode = " + this.errCode);
            return false;
        }
        this.deposit = jSONObject.optInt("deposit");
        this.consumeQuantity = jSONObject.optInt("amount");
        this.loan = jSONObject.optInt("shortage");
        this.loanBalance = jSONObject.optInt("credit_limit");
        this.det = jSONObject.optInt("credit");
        parseSupportBits(this.option);
        this.snsLimit = jSONObject.optInt("sns_limit");
        this.tmallLimit = jSONObject.optInt("tmall_limit");
        this.snsConsume = jSONObject.optInt("sns_consume");
        this.tmallConsume = jSONObject.optInt("tmall_consume");
        this.signed = jSONObject.optBoolean("is_signed");
        this.userCredit = jSONObject.optBoolean("is_user_credit");
        this.supportLoan = jSONObject.optBoolean("is_app_credit");
        this.loanExpired = jSONObject.optBoolean("is_out_date");
        this.firstDebtNotPay = jSONObject.optBoolean("is_first_lend");
        this.tRecomed = jSONObject.optBoolean("public_is_recommend");
        this.deadline = jSONObject.optString("credit_period");
        this.available = true;
        return true;
    }

    public static TokenBean buildFromObj(Object obj) {
        if (obj == null || !(obj instanceof ConsumeTokenRsp)) {
            return null;
        }
        return buildFromStr(((ConsumeTokenRsp) obj).obtainToken());
    }

    public static TokenBean buildFromStr(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        return new TokenBean(str);
    }

    public boolean IsAutoPayment() {
        return this.autoPayment;
    }

    public long getAutoPaymentDate() {
        return this.autoPaymentDate;
    }

    public int getConsumeQuantity() {
        return this.consumeQuantity;
    }

    public String getDeadline() {
        return this.deadline;
    }

    public int getDeposit() {
        return this.deposit;
    }

    public int getDet() {
        return this.det;
    }

    public String getErrCode() {
        return this.errCode;
    }

    public int getLoan() {
        return this.loan;
    }

    public int getLoanBalance() {
        return this.loanBalance;
    }

    public long getOption() {
        return this.option;
    }

    public int getSnsConsume() {
        return this.snsConsume;
    }

    public int getSnsLimit() {
        return this.snsLimit;
    }

    public int getTmallConsume() {
        return this.tmallConsume;
    }

    public int getTmallLimit() {
        return this.tmallLimit;
    }

    public String getToken() {
        return this.token;
    }

    public String getmQrCode() {
        return this.qrCode;
    }

    public boolean isAvailable() {
        return this.available;
    }

    public boolean isBoundAliPay() {
        return this.boundAliPay;
    }

    public boolean isFirstDebtNotPay() {
        return this.firstDebtNotPay;
    }

    public boolean isIsLoanExpaired() {
        return this.loanExpired;
    }

    public boolean isIsSupportLoan() {
        return this.supportLoan;
    }

    public boolean isIsUserCredit() {
        return this.userCredit;
    }

    public boolean isNeedRecommod() {
        return this.tRecomed;
    }

    public boolean isOnlySupport(int i) {
        return this.supportBits != null && Long.bitCount(this.option) == 1 && this.supportBits.get(i);
    }

    public boolean isOnlySupportTCoin() {
        return isOnlySupport(CONSUME_TOKEN_UI_SWITCH_KEY_SNS);
    }

    public boolean isOnlySupportTmallPoint() {
        return isOnlySupport(CONSUME_TOKEN_UI_SWITCH_KEY_TMALL);
    }

    public boolean isSigned() {
        return this.signed;
    }

    public boolean isSupport(int i) {
        return this.supportBits != null && this.supportBits.get(i);
    }

    public boolean isSupportAlipay() {
        return isSupport(CONSUME_TOKEN_UI_SWITCH_KEY_ALIPAY);
    }

    public boolean isSupportBaodian() {
        return isSupport(CONSUME_TOKEN_UI_SWITCH_KEY_BAODIAN);
    }

    public boolean isSupportCreditSwitch() {
        return isSupport(CONSUME_TOKEN_UI_SWITCH_KEY_CREDIT);
    }

    public boolean isSupportNone() {
        return this.option == 0;
    }

    public boolean isSupportTCoin() {
        return isSupport(CONSUME_TOKEN_UI_SWITCH_KEY_SNS);
    }

    public boolean isSupportTmallPoint() {
        return isSupport(CONSUME_TOKEN_UI_SWITCH_KEY_TMALL);
    }

    public void setAutoPayment(boolean z) {
        this.autoPayment = z;
    }

    public void setAutoPaymentDate(long j) {
        this.autoPaymentDate = j;
    }

    public void setmQrCode(String str) {
        this.qrCode = str;
    }
}
