/*
 * Shared request models held as constants. A caller passes one to TopService or TopHttpClient,
 * which parses a non-error answer into that model's class. The private constructor prevents
 * instances.
 */
package com.de.aligame.topsdk.api;

import com.de.aligame.topsdk.models.SyncServerRspData;
import com.de.aligame.tv.models.EquipmentInfoRsp;
import com.taobao.de.aligame.http.TopRequestModel;

/**
 * The request models: each names a gateway request and the class its answer is parsed into.
 */
public final class TopApis {
	public static final TopRequestModel SYNC_SERVER = new TopRequestModel("SYNC_SERVER", SyncServerRspData.class);
	public static final TopRequestModel EQUIPMENT_INFO = new TopRequestModel("EQUIPMENT_INFO", EquipmentInfoRsp.class);

	private TopApis() {
	}
}
