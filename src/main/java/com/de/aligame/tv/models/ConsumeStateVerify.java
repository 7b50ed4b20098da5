/*
 * Reads the reply to a consume-result query, which has the same body shape as ConsumeResponse but
 * sits under the key baodian_consumeresult_get_response. It applies the same rule: valid only when
 * the order's lowercased result is success or unknown. There is no getter, so callers learn only
 * the verdict through isDataValid.
 */
package com.de.aligame.tv.models;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.de.aligame.topsdk.models.BaodianRspBase;

public class ConsumeStateVerify extends BaodianRspBase {
    @JSONField(name = "baodian_consumeresult_get_response")
    private ConsumeResponse.ConsumeRespBody consumeRespBody;

    @Override
    public boolean isDataValid() {
        if (this.consumeRespBody == null || this.consumeRespBody.coinConsumeOrder == null) {
            return false;
        }
        String result = this.consumeRespBody.coinConsumeOrder.getResult();
        if (TextUtils.isEmpty(result)) {
            return false;
        }
        return result.equals("success") || result.equals("unknown");
    }

    @JSONField(name = "baodian_consumeresult_get_response")
    public void setConsumeRespBody(ConsumeResponse.ConsumeRespBody consumeRespBody) {
        this.consumeRespBody = consumeRespBody;
    }
}
