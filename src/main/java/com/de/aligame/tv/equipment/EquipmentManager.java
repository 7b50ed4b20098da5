/*
 * A lazily created singleton. It builds signed params for the equipment method through TopService
 * and parses the answer with the EQUIPMENT_INFO model. The request runs on the caller's thread and
 * blocks, so call it off the main thread.
 */
package com.de.aligame.tv.equipment;

import com.de.aligame.topsdk.api.TopApis;
import com.de.aligame.topsdk.service.TopService;

import java.util.Map;

/**
 * Asks the gateway for this app's equipment id.
 */
public final class EquipmentManager {
	private static final String METHOD_EQUIPMENT_INFO = "taobao.baodian.equipment.info.get";
	private static EquipmentManager instance;

	private EquipmentManager() {
	}

	/**
	 * synchronized prevents two threads from each creating an instance.
	 */
	public static synchronized EquipmentManager getInstance() {
		if (instance == null) {
			instance = new EquipmentManager();
		}
		return instance;
	}

	/** Blocks: an EquipmentInfoRsp, a TopErrorRsp, or null when the request failed. */
	public Object getEquipmentInfo() {
		Map<String, String> params = TopService.getInstance().buildParams(METHOD_EQUIPMENT_INFO, null);
		return TopService.getInstance().parseResponse(params, TopApis.EQUIPMENT_INFO);
	}
}
