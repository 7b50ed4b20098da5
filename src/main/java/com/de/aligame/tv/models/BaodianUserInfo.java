/*
 * Pairs a user id and a nick under the keys user_id and nick, and toString formats both for log
 * lines. It offers only the two-argument constructor and no getters.
 */
package com.de.aligame.tv.models;

import com.alibaba.fastjson.annotation.JSONField;

public class BaodianUserInfo {
    @JSONField(name = "user_id")
    private String userId;
    @JSONField(name = "nick")
    private String nick;

    public BaodianUserInfo(String userId, String nick) {
        this.userId = userId;
        this.nick = nick;
    }

    @Override
    public String toString() {
        return "BaodianUserInfo{userId=" + this.userId + ", nick=" + this.nick + "}";
    }
}
