/*
 * Stand-in for the platform's HTTP API gateway, the server that TopService signs its requests for,
 * which can't be had here. A JDK HTTP server on 127.0.0.1 at a free port, started in-process and
 * given one app key and its secret. It checks each request's sign with SignUtils, answers the
 * server-time method from its own clock and the equipment method with an id it issues on the first
 * request and repeats after, and answers error_response for a bad sign (25), a session it never
 * issued (27) or an unknown method (22). The host issues sessions with issueSession().
 */
package com.de.aligame.gateway;

import com.alibaba.fastjson.JSONObject;
import com.de.aligame.topsdk.sign.SignUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class GatewayStub {
	private final String appKey;
	private final String secret;
	private final HttpServer server;
	private final Set<String> sessions = new HashSet<String>();
	private String equipId;

	public GatewayStub(String appKey, String secret) throws IOException {
		this.appKey = appKey;
		this.secret = secret;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** The gateway url to put in a TopEvnConfig. */
	public String getUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/router/rest";
	}

	/** Host side: issues a session that requests may then carry. */
	public synchronized String issueSession() {
		String session = UUID.randomUUID().toString().replace("-", "");
		sessions.add(session);
		return session;
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		InputStream in = exchange.getRequestBody();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len;
		while ((len = in.read(buffer)) != -1) {
			body.write(buffer, 0, len);
		}
		Map<String, String> params = new HashMap<String, String>();
		// Only the form body is parsed and the query string is ignored, so a signed GET fails with
		// code 25 here; the TOP gateway accepts parameters in either.
		for (String pair : body.toString("UTF-8").split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		byte[] answer = answer(params).toJSONString().getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
		exchange.sendResponseHeaders(200, answer.length);
		OutputStream out = exchange.getResponseBody();
		out.write(answer);
		out.close();
	}

	private synchronized JSONObject answer(Map<String, String> params) {
		String sign = params.remove("sign");
		if (!appKey.equals(params.get("app_key")) || !SignUtils.sign(params, secret).equals(sign)) {
			return error(25, "Invalid signature");
		}
		String session = params.get("session");
		if (session != null && !sessions.contains(session)) {
			return error(27, "Invalid session: never issued");
		}
		String method = String.valueOf(params.get("method"));
		JSONObject body = new JSONObject();
		if (method.equals("taobao.baodian.server.date.get")) {
			body.put("server_time", System.currentTimeMillis());
		} else if (method.equals("taobao.baodian.equipment.info.get")) {
			if (equipId == null) {
				equipId = UUID.randomUUID().toString().replace("-", "");
			}
			body.put("equip_id", equipId);
		} else {
			return error(22, "Invalid method");
		}
		JSONObject answer = new JSONObject();
		answer.put(method.substring("taobao.".length()).replace('.', '_') + "_response", body);
		return answer;
	}

	private static JSONObject error(int code, String msg) {
		JSONObject body = new JSONObject();
		body.put("code", code);
		body.put("msg", msg);
		JSONObject answer = new JSONObject();
		answer.put("error_response", body);
		return answer;
	}
}
