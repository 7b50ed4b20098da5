/*
 * fastjson fills respBody from the outer key and serverTime from the inner key. Because field,
 * getter and setter carry the same name, reading and writing both use one key. The outer
 * getServerTime flattens the body and gives 0 when the body is missing.
 */
package com.de.aligame.topsdk.models;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The gateway's time: {"baodian_server_date_get_response":{"server_time":<ms since the epoch>}}.
 */
public class SyncServerRspData extends BaodianRspBase {
	public static class SyncServerRspBody {
		@JSONField(name = "server_time")
		private long serverTime;

		@JSONField(name = "server_time")
		public long getServerTime() {
			return serverTime;
		}

		@JSONField(name = "server_time")
		public void setServerTime(long serverTime) {
			this.serverTime = serverTime;
		}
	}

	@JSONField(name = "baodian_server_date_get_response")
	private SyncServerRspBody respBody;

	@JSONField(name = "baodian_server_date_get_response")
	public SyncServerRspBody getRespBody() {
		return respBody;
	}

	@JSONField(name = "baodian_server_date_get_response")
	public void setRespBody(SyncServerRspBody respBody) {
		this.respBody = respBody;
	}

	public long getServerTime() {
		return respBody != null ? respBody.serverTime : 0;
	}

	@Override
	public boolean isDataValid() {
		// A zero or negative time counts as invalid, so a body lacking server_time (left at 0) is
		// rejected. For example, 5000 passes and 0 fails.
		return respBody != null && respBody.serverTime > 0;
	}
}
