/*
 * Holds one activity id parsed from activity_id. The same JSON name on field, getter and setter
 * maps both reading and writing to that key.
 */
package com.de.aligame.tv.models;

import com.alibaba.fastjson.annotation.JSONField;

public class ActivityInfoItem {
    @JSONField(name = "activity_id")
    private String activityId;

    @JSONField(name = "activity_id")
    public String getActivityId() {
        return this.activityId;
    }

    @JSONField(name = "activity_id")
    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }
}
