/*
 * Decodes a consume token string into the payment options and limits it carries. The constructor
 * splits the token on dashes into a head, a Base64 accessory and a hexadecimal CRC32. It
 * recomputes the checksum over everything before the last dash and parses the accessory as GBK
 * JSON only when the checksums match. Parsing stops at a QR code or at an error code; otherwise it
 * fills every field, sets available, and expands the option bit mask into supportBits, which the
 * isSupport and isOnlySupport queries read. buildFromStr and buildFromObj are the entry points
 * that return null.
 */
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
    /**
     * These are keys into supportBits: key n reflects bit n-1 of option, so CREDIT is bit 0 and
     * ALIPAY is bit 4.
     */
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
    /**
     * Filled only after the accessory passes the error checks and stays null otherwise, which
     * makes every isSupport query return false.
     */
    private SparseBooleanArray supportBits;
    private boolean tRecomed;
    private boolean userCredit;
    private String token;
    private long option = 0;
    private int loan = 0;
    private int loanBalance = 0;
    private int tmallLimit = 0;
    private int tmallConsume = 0;

    public TokenBean(String token) {
        // The bean starts unavailable and is treated as bound to a pay account; only a successful
        // parse sets available, and only an enable_pay of false clears boundAliPay.
        this.available = false;
        this.boundAliPay = true;
        if (!TextUtils.isEmpty(token)) {
            this.token = token;
            // Maps dot and underscore back to the standard Base64 characters plus and slash, so
            // the accessory can go to Base64.decode; dashes stay as the field separators.
            String plus = TextUtils.isEmpty(token) ? null : token.replace(".", "+").replace("_", "/");
            String[] split = plus == null ? null : plus.split("-");
            if (split != null && split.length != 0) {
                String head = split[0];
                String accessory = split[1];
                // The third part holds the expected checksum in hexadecimal.
                this.crc = Long.valueOf(split[2], 16);
                if (!TextUtils.isEmpty(head) && !TextUtils.isEmpty(accessory)) {
                    // the checksum covers everything before the last "-"
                    String checkedPart = this.token.substring(0, this.token.lastIndexOf("-"));
                    long checksum;
                    if (TextUtils.isEmpty(checkedPart)) {
                        checksum = 0L;
                    } else {
                        CRC32 crc32 = new CRC32();
                        // The checksum is taken over the token as received, before the character
                        // mapping, so the dots and underscores are part of what is checked.
                        crc32.update(checkedPart.getBytes());
                        checksum = crc32.getValue();
                    }
                    // On a mismatch nothing is parsed, and the bean stays unavailable with every
                    // amount at zero and option at 0.
                    if (this.crc == checksum) {
                        parseTokenAccessory(accessory);
                    }
                }
            }
        }
    }

    private void parseSupportBits(long bits) {
        if (this.supportBits == null) {
            this.supportBits = new SparseBooleanArray();
        }
        for (int i = 1; i <= 5; i++) {
            // Example: option 6, binary 110, sets keys 2 (SNS) and 3 (TMALL) and clears keys 1, 4
            // and 5; bits above the fifth are ignored here.
            this.supportBits.put(i, (bits & (1 << (i - 1))) > 0);
        }
    }

    private boolean parseTokenAccessory(String accessory) {
        try {
            // If GBK is unsupported, the exception is only printed and accessory keeps the raw
            // Base64 text, which then fails JSON parsing and returns false.
            accessory = new String(Base64.decode(accessory, Base64.DEFAULT), "GBK");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        LogUtils.e("Alex", "token= " + accessory);
        JSONObject json;
        try {
            json = new JSONObject(accessory);
        } catch (JSONException e) {
            json = null;
            LogUtils.v(e.toString());
        }
        LogUtils.d("parseTokenAccessory json = " + (json != null ? json.toString() : null));
        if (json == null) {
            return false;
        }
        // A QR code token skips all other fields: it is marked available with option 0 and no
        // support bits, so isSupportNone is true for it.
        if (json.has("qrCode")) {
            this.qrCode = json.optString("qrCode");
            this.available = true;
            return true;
        }
        this.boundAliPay = json.optBoolean("enable_pay", true);
        this.option = json.optLong("option");
        this.autoPaymentDate = json.optLong("auto_payment_date", 0);
        this.autoPayment = json.optBoolean("is_auto_payment", false);
        // Errors take precedence in this order: an unbound pay account wins, a non-positive option
        // takes pay_error_msg, and only a positive option reads errcode.
        if (!this.boundAliPay) {
            this.errCode = CTEK_USER_NOT_BOUND_PAY_ACCOUNT;
        } else if (this.option <= 0) {
            String payErrorMsg = json.optString("pay_error_msg");
            if (!TextUtils.isEmpty(payErrorMsg)) {
                try {
                    payErrorMsg = new String(payErrorMsg.getBytes("UTF-8"), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            this.errCode = payErrorMsg;
        } else {
            this.errCode = json.optString("errcode");
        }
        // Any error code ends parsing with available still false and supportBits unset, although
        // option, the auto payment fields and boundAliPay are already stored.
        if (!TextUtils.isEmpty(this.errCode)) {
            LogUtils.v("消费token错误 mErrCode = " + this.errCode);
            return false;
        }
        this.deposit = json.optInt("deposit");
        this.consumeQuantity = json.optInt("amount");
        this.loan = json.optInt("shortage");
        this.loanBalance = json.optInt("credit_limit");
        this.det = json.optInt("credit");
        parseSupportBits(this.option);
        this.snsLimit = json.optInt("sns_limit");
        this.tmallLimit = json.optInt("tmall_limit");
        this.snsConsume = json.optInt("sns_consume");
        this.tmallConsume = json.optInt("tmall_consume");
        this.signed = json.optBoolean("is_signed");
        this.userCredit = json.optBoolean("is_user_credit");
        this.supportLoan = json.optBoolean("is_app_credit");
        this.loanExpired = json.optBoolean("is_out_date");
        this.firstDebtNotPay = json.optBoolean("is_first_lend");
        this.tRecomed = json.optBoolean("public_is_recommend");
        this.deadline = json.optString("credit_period");
        // Set last, so a true available means every field above was read.
        this.available = true;
        return true;
    }

    public static TokenBean buildFromObj(Object obj) {
        // Anything other than a ConsumeTokenRsp gives null, and buildFromStr gives null for an
        // empty token, so callers get either null or a bean whose isAvailable tells whether
        // parsing succeeded.
        if (obj == null || !(obj instanceof ConsumeTokenRsp)) {
            return null;
        }
        return buildFromStr(((ConsumeTokenRsp) obj).obtainToken());
    }

    public static TokenBean buildFromStr(String token) {
        if (TextUtils.isEmpty(token)) {
            return null;
        }
        return new TokenBean(token);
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

    public boolean isOnlySupport(int key) {
        // This needs exactly one set bit in the whole option, not just in the five mapped bits;
        // option 4 makes only key 3 true, while option 6 makes this false for every key.
        return this.supportBits != null && Long.bitCount(this.option) == 1 && this.supportBits.get(key);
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

    public boolean isSupport(int key) {
        return this.supportBits != null && this.supportBits.get(key);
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
        // Reads option directly rather than supportBits, so it is also true for a QR code token,
        // for a token whose checksum failed, and for an accessory without an option.
        return this.option == 0;
    }

    public boolean isSupportTCoin() {
        return isSupport(CONSUME_TOKEN_UI_SWITCH_KEY_SNS);
    }

    public boolean isSupportTmallPoint() {
        return isSupport(CONSUME_TOKEN_UI_SWITCH_KEY_TMALL);
    }

    public void setAutoPayment(boolean autoPayment) {
        this.autoPayment = autoPayment;
    }

    public void setAutoPaymentDate(long autoPaymentDate) {
        this.autoPaymentDate = autoPaymentDate;
    }

    public void setmQrCode(String qrCode) {
        this.qrCode = qrCode;
    }
}
