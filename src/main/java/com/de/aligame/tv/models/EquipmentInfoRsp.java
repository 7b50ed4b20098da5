/*
 * A response model for the equipment-info answer. fastjson maps the outer key to respBody and
 * equip_id inside it, and matching names on field and accessors keep both directions on one key.
 * EquipmentManager hands it back when the answer has no error_response.
 */
package com.de.aligame.tv.models;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.de.aligame.topsdk.models.BaodianRspBase;

public class EquipmentInfoRsp extends BaodianRspBase {
    public static class EquipmentInfoRspBody {
        @JSONField(name = "equip_id")
        private String equipId;

        @JSONField(name = "equip_id")
        public String getEquipId() {
            return this.equipId;
        }

        @JSONField(name = "equip_id")
        public void setEquipId(String equipId) {
            this.equipId = equipId;
        }
    }

    @JSONField(name = "baodian_equipment_info_get_response")
    private EquipmentInfoRspBody respBody;

    @JSONField(name = "baodian_equipment_info_get_response")
    public EquipmentInfoRspBody getRespBody() {
        return this.respBody;
    }

    @JSONField(name = "baodian_equipment_info_get_response")
    public void setRespBody(EquipmentInfoRspBody equipmentInfoRspBody) {
        this.respBody = equipmentInfoRspBody;
    }

    /**
     * Returns null when there is no body. The id inside a body may itself be null or empty.
     */
    public String getEquipId() {
        if (this.respBody != null) {
            return this.respBody.equipId;
        }
        return null;
    }

    @Override
    public boolean isDataValid() {
        // Validity needs both a body and a non-empty equip_id. A response whose inner object is
        // empty parses successfully but fails this check.
        return this.respBody != null && !TextUtils.isEmpty(this.respBody.equipId);
    }
}
