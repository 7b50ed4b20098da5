/*
 * Models the reply to a consume request, read from the JSON key baodian_common_consume_response
 * down to a coin_consume_order that holds the amount, credit amount, credit period and result.
 * isDataValid decides success from the order's result text, which getResult normalises to lower
 * case, so the check ignores case. obtianCoinConsumeOrder hands the order to callers, or null when
 * the body is missing.
 */
package com.de.aligame.tv.models;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.de.aligame.topsdk.models.BaodianRspBase;

public class ConsumeResponse extends BaodianRspBase {
    public static class CoinConsumeOrder {
        @JSONField(name = "amount")
        private int amount;
        @JSONField(name = "credit_amount")
        private int creditAmount;
        @JSONField(name = "credit_period")
        private String creditPeriod;
        @JSONField(name = "result")
        private String result;

        @JSONField(name = "amount")
        public int getAmount() {
            return this.amount;
        }

        @JSONField(name = "credit_amount")
        public int getCredit_amount() {
            return this.creditAmount;
        }

        @JSONField(name = "credit_period")
        public String getCredit_period() {
            return this.creditPeriod;
        }

        @JSONField(name = "result")
        public String getResult() {
            // A missing result becomes an empty string rather than null, so callers can compare it
            // directly; lowercasing makes SUCCESS read as success.
            return this.result != null ? this.result.toLowerCase() : "";
        }

        @JSONField(name = "amount")
        public void setAmount(int amount) {
            this.amount = amount;
        }

        @JSONField(name = "credit_amount")
        public void setCredit_amount(int creditAmount) {
            this.creditAmount = creditAmount;
        }

        @JSONField(name = "credit_period")
        public void setCredit_period(String creditPeriod) {
            this.creditPeriod = creditPeriod;
        }

        @JSONField(name = "result")
        public void setResult(String result) {
            this.result = result;
        }
    }

    public static class ConsumeRespBody {
        @JSONField(name = "coin_consume_order")
        public CoinConsumeOrder coinConsumeOrder;

        @JSONField(name = "coin_consume_order")
        public CoinConsumeOrder getCoinConsumeOrder() {
            return this.coinConsumeOrder;
        }

        @JSONField(name = "coin_consume_order")
        public void setCoinConsumeOrder(CoinConsumeOrder coinConsumeOrder) {
            this.coinConsumeOrder = coinConsumeOrder;
        }
    }

    @JSONField(name = "baodian_common_consume_response")
    private ConsumeRespBody respBody;

    @JSONField(name = "baodian_common_consume_response")
    public ConsumeRespBody getRespBody() {
        return this.respBody;
    }

    @Override
    public boolean isDataValid() {
        // Either a missing body or a missing order makes the reply invalid before the result is
        // looked at.
        if (this.respBody == null || this.respBody.coinConsumeOrder == null) {
            return false;
        }
        String result = this.respBody.coinConsumeOrder.getResult();
        if (TextUtils.isEmpty(result)) {
            return false;
        }
        // Both success and unknown count as valid, so an undecided outcome is not treated as
        // failure here; any other non-empty text returns false.
        return result.equals("success") || result.equals("unknown");
    }

    public CoinConsumeOrder obtianCoinConsumeOrder() {
        if (this.respBody != null) {
            return this.respBody.coinConsumeOrder;
        }
        return null;
    }

    @JSONField(name = "baodian_common_consume_response")
    public void setRespBody(ConsumeRespBody consumeRespBody) {
        this.respBody = consumeRespBody;
    }
}
