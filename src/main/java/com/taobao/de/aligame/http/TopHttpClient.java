/*
 * Two paths reach the gateway. send queues the request on a single daemon worker and reports
 * through a TopRequestListener, while syncRequest blocks the caller and returns the answer or
 * null. Both share request, which posts url-encoded params and logs the exchange unless online. It
 * then picks TopErrorRsp or the model's class depending on whether the JSON has error_response.
 * init must run before send, because the executor is created there.
 */
package com.taobao.de.aligame.http;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.de.aligame.tv.utils.LogUtils;
import com.taobao.de.aligame.http.model.TopErrorRsp;
import com.taobao.de.aligame.http.top.request.TopRequest;
import com.taobao.de.aligame.http.top.request.TopRequestListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Posts signed params to the gateway and parses its JSON answer into the request model's class,
 * or into a TopErrorRsp when the gateway answers "error_response".
 */
public final class TopHttpClient {
	/**
	 * volatile because setOnline may run on a different thread from the worker that reads the
	 * flag.
	 */
	private static volatile boolean online;
	private static ExecutorService executor;

	private TopHttpClient() {
	}

	/** Online: requests and answers are not written to the debug log. */
	public static void setOnline(boolean isOnline) {
		online = isOnline;
	}

	public static synchronized void init() {
		if (executor == null) {
			// A single thread runs queued requests one at a time, in the order they were sent.
			executor = Executors.newSingleThreadExecutor(r -> {
				Thread t = new Thread(r, "top-http");
				// As a daemon thread, the worker does not keep the process alive while requests
				// are pending.
				t.setDaemon(true);
				return t;
			});
		}
	}

	/** Sends the request on the client's thread; the listener is called there. */
	public static void send(final TopRequest request, final TopRequestListener listener) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				Object result;
				try {
					result = request(request.getModel(), request.getUrl(), request.getParams());
				} catch (IOException | JSONException e) {
					listener.onHttpRecvError(request, e, e.toString());
					return;
				}
				// A well-formed error answer is reported as a business error, not as an HTTP
				// error.
				if (result instanceof TopErrorRsp) {
					listener.onBusinessError(request, (TopErrorRsp) result);
				} else {
					listener.onBusinessOK(request, result);
				}
			}
		});
	}

	/** Sends on the caller's thread: the parsed answer, a TopErrorRsp, or null when it failed. */
	public static Object syncRequest(TopRequestModel model, String url, Map<String, String> params) {
		try {
			return request(model, url, params);
		} catch (IOException | JSONException e) {
			LogUtils.e("TopHttpClient", e.toString());
			// Returning null keeps a failed exchange distinct from a TopErrorRsp, which means the
			// gateway did answer.
			return null;
		}
	}

	private static Object request(TopRequestModel model, String url, Map<String, String> params) throws IOException {
		String text = post(url, params);
		if (!online) {
			LogUtils.d(model.getName() + " " + params + " -> " + text);
		}
		JSONObject json = JSON.parseObject(text);
		// For example, {"error_response":{"code":"x"}} becomes a TopErrorRsp. Any other object
		// goes to the model's class even if none of its keys match.
		return json.toJavaObject(json.containsKey("error_response") ? TopErrorRsp.class : model.getResponseClass());
	}

	private static String post(String url, Map<String, String> params) throws IOException {
		StringBuilder body = new StringBuilder();
		// Pairs are joined in the map's iteration order, each key and value url-encoded as UTF-8.
		// For example, a value "x y" becomes x+y. A null value makes URLEncoder.encode throw
		// NullPointerException.
		for (Map.Entry<String, String> e : params.entrySet()) {
			if (body.length() > 0) {
				body.append('&');
			}
			body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
		}
		byte[] bytes = body.toString().getBytes("UTF-8");
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
			OutputStream out = conn.getOutputStream();
			out.write(bytes);
			out.close();
			// A non-success status makes getInputStream throw IOException, so an error page is
			// never parsed.
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			while ((len = in.read(buffer)) != -1) {
				baos.write(buffer, 0, len);
			}
			in.close();
			return baos.toString("UTF-8");
		} finally {
			// disconnect runs in finally, so the connection is released even when reading or
			// writing throws.
			conn.disconnect();
		}
	}
}
