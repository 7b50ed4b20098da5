/*
 * Maps the JSON reply whose root key is de_activity_info_get_response, nested as activities and
 * then activity_v_o, onto a list of ActivityInfoItem, and offers lookups over that list. The
 * JSONField names on each field and accessor tie every level to its key, so fastjson fills
 * respBody, then Activities, then the item list. Every read goes through obtainActivities, which
 * turns any missing level into null, so isDataValid and the lookups never walk the nesting
 * themselves.
 */
package com.de.aligame.tv.models;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.de.aligame.topsdk.models.BaodianRspBase;

import java.util.ArrayList;

public class ActivityInfoModel extends BaodianRspBase {
    public static class Activities {
        @JSONField(name = "activity_v_o")
        private ArrayList<ActivityInfoItem> activityInfoItemList = null;

        @JSONField(name = "activity_v_o")
        public ArrayList<ActivityInfoItem> getActivityInfoItemList() {
            return this.activityInfoItemList;
        }

        @JSONField(name = "activity_v_o")
        public void setActivityInfoItemList(ArrayList<ActivityInfoItem> activityInfoItemList) {
            this.activityInfoItemList = activityInfoItemList;
        }
    }

    public static class ActivityInfoRspBody {
        @JSONField(name = "activities")
        private Activities activities;

        @JSONField(name = "activities")
        public Activities getActivities() {
            return this.activities;
        }

        @JSONField(name = "activities")
        public void setActivities(Activities activities) {
            this.activities = activities;
        }
    }

    @JSONField(name = "de_activity_info_get_response")
    private ActivityInfoRspBody respBody;

    @JSONField(name = "de_activity_info_get_response")
    public ActivityInfoRspBody getRespBody() {
        return this.respBody;
    }

    public boolean isActivitisAvailable() {
        return isDataValid();
    }

    @Override
    public boolean isDataValid() {
        // Valid only when the item list exists and holds at least one item; an empty list counts
        // the same as a missing one.
        ArrayList<ActivityInfoItem> obtainActivities = obtainActivities();
        return obtainActivities != null && obtainActivities.size() > 0;
    }

    public ArrayList<ActivityInfoItem> obtainActivities() {
        // Either missing level yields null rather than an empty list, so every caller of
        // obtainActivities must null-check the result.
        if (this.respBody == null || this.respBody.activities == null) {
            return null;
        }
        return this.respBody.activities.activityInfoItemList;
    }

    public ActivityInfoItem obtainActivityItemById(String activityId) {
        ActivityInfoItem activityInfoItem = null;
        if (!TextUtils.isEmpty(activityId)) {
            ArrayList<ActivityInfoItem> obtainActivities = obtainActivities();
            if (obtainActivities != null) {
                int size = obtainActivities.size();
                int i = 0;
                while (true) {
                    if (i >= size) {
                        // This reset is needed because activityInfoItem still holds the last item
                        // examined; without it a miss would return the final list element instead
                        // of null.
                        activityInfoItem = null;
                        break;
                    }
                    activityInfoItem = obtainActivities.get(i);
                    // The first match wins, so with duplicate ids the earlier item is returned; an
                    // empty id skips the search and returns null.
                    if (activityId.equals(activityInfoItem.getActivityId())) {
                        break;
                    }
                    i++;
                }
            }
        }
        return activityInfoItem;
    }

    public ActivityInfoItem obtainFirstActivityItem() {
        ArrayList<ActivityInfoItem> obtainActivities = obtainActivities();
        // A missing list and an empty list both give null, so a non-null result is always the item
        // at index 0.
        if (obtainActivities == null || obtainActivities.size() <= 0) {
            return null;
        }
        return obtainActivities.get(0);
    }

    @JSONField(name = "de_activity_info_get_response")
    public void setRespBody(ActivityInfoRspBody activityInfoRspBody) {
        this.respBody = activityInfoRspBody;
    }
}
