/*
 * A response model for the consume-token answer. fastjson fills respBody from the outer key and
 * the token through ConsumeTokenRspBody's setter.
 */
package com.de.aligame.tv.models;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.de.aligame.topsdk.models.BaodianRspBase;

public class ConsumeTokenRsp extends BaodianRspBase {
    public static class ConsumeTokenRspBody {
        @JSONField(name = "token")
        private String token;

        @JSONField(name = "token")
        public void setToken(String token) {
            this.token = token;
        }
    }

    @JSONField(name = "baodian_consume_token_get_response")
    private ConsumeTokenRspBody respBody;

    @Override
    public boolean isDataValid() {
        // Valid only when a body holds a non-empty token. TextUtils.isEmpty treats null and an
        // empty string alike.
        return this.respBody != null && !TextUtils.isEmpty(this.respBody.token);
    }

    /**
     * Returns null without a body, but it can also return a null or empty token from a body, so
     * check isDataValid first.
     */
    public String obtainToken() {
        if (this.respBody != null) {
            return this.respBody.token;
        }
        return null;
    }

    @JSONField(name = "baodian_consume_token_get_response")
    public void setRespBody(ConsumeTokenRspBody consumeTokenRspBody) {
        this.respBody = consumeTokenRspBody;
    }
}
