/*
 * A model of the gateway's error answer: fastjson fills errorBody from error_response, including
 * its code and msg. isTopSuccess and getTopErrCode are derived from the body and excluded from
 * serialization, so writing this object back yields only error_response.
 */
package com.taobao.de.aligame.http.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The gateway's error answer: {"error_response":{"code":..,"msg":..}}.
 */
public class TopErrorRsp {
	public static class ErrorBody {
		@JSONField(name = "code")
		private String code;
		@JSONField(name = "msg")
		private String msg;

		@JSONField(name = "code")
		public String getCode() {
			return code;
		}

		@JSONField(name = "code")
		public void setCode(String code) {
			this.code = code;
		}

		@JSONField(name = "msg")
		public String getMsg() {
			return msg;
		}

		@JSONField(name = "msg")
		public void setMsg(String msg) {
			this.msg = msg;
		}
	}

	@JSONField(name = "error_response")
	private ErrorBody errorBody;

	@JSONField(name = "error_response")
	public ErrorBody getErrorBody() {
		return errorBody;
	}

	@JSONField(name = "error_response")
	public void setErrorBody(ErrorBody errorBody) {
		this.errorBody = errorBody;
	}

	@JSONField(serialize = false)
	public boolean isTopSuccess() {
		// True only when no body was parsed, for example when error_response carries a null value.
		return errorBody == null;
	}

	@JSONField(serialize = false)
	public String getTopErrCode() {
		// Returns null when there is no body, the same case in which isTopSuccess is true.
		return errorBody != null ? errorBody.code : null;
	}

	/** The answer given for a missing, invalid or expired session. */
	public static TopErrorRsp makeInvalidSessionRsp() {
		ErrorBody body = new ErrorBody();
		body.setCode("27");
		body.setMsg("Invalid session");
		TopErrorRsp rsp = new TopErrorRsp();
		rsp.setErrorBody(body);
		return rsp;
	}
}
