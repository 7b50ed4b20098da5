/*
 * Exercises the TopService singleton against a GatewayStub on localhost. It checks that init pulls
 * the server clock into TimestampUtils and that buildParams gives a sorted, signed parameter map.
 * It also checks that request refuses to send without a session, and that parseResponse maps the
 * gateway's session errors to the standard invalid-session response. A fresh gateway starts before
 * each test and stops after it. The TopService instance is shared, so each test calls init again
 * with its own secret and url.
 */
package com.de.aligame.topsdk.service;

import static org.junit.Assert.*;

import com.alibaba.fastjson.JSON;
import com.de.aligame.gateway.GatewayStub;
import com.de.aligame.topsdk.api.TopApis;
import com.de.aligame.topsdk.models.SyncServerRspData;
import com.de.aligame.topsdk.sign.SignUtils;
import com.de.aligame.topsdk.sign.TimestampUtils;
import com.sun.net.httpserver.HttpServer;
import com.taobao.de.aligame.http.model.TopErrorRsp;
import com.taobao.de.aligame.http.top.request.TopRequest;
import com.taobao.de.aligame.http.top.request.TopRequestListener;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TopServiceTest {
	/**
	 * The one method whose answer the gateway builds from its own clock.
	 */
	static final String TIME = "taobao.baodian.server.date.get";
	final TopService ts = TopService.getInstance();
	GatewayStub gw;

	@Before
	public void setUp() throws Exception {
		gw = new GatewayStub("k", "s");
	}

	@After
	public void tearDown() {
		gw.stop();
	}

	void init(String secret, String url) {
		// The same url fills both url slots of the config.
		ts.init("k", secret, new TopEvnConfig(url, url, null));
	}

	/**
	 * Turns the formatted timestamp back into milliseconds and subtracts the local clock. The
	 * format keeps only whole seconds, hence the tolerances below.
	 */
	static long skew() throws Exception {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(TimestampUtils.getTimestamp()).getTime() - System.currentTimeMillis();
	}

	static String invalid() {
		return JSON.toJSONString(TopErrorRsp.makeInvalidSessionRsp());
	}

	Object parse() {
		return ts.parseResponse(ts.buildParams(TIME, null), TopApis.SYNC_SERVER);
	}

	@Test
	public void initTakesTheGatewaysTime() throws Exception {
		// Moves the timestamp clock one hour ahead, so skew starts near 3600000 ms, within 2 s.
		TimestampUtils.setServerTime(System.currentTimeMillis() + 3600000);
		assertEquals(3600000, skew(), 2000);
		init("s", gw.getUrl());
		// Polls for up to 5 s until the skew falls under a minute, since the clock sync may finish
		// after init returns.
		for (int i = 0; i < 500 && skew() > 60000; i++) Thread.sleep(10);
		assertEquals(0, skew(), 60000);
	}

	@Test
	public void buildParamsSortsAndSigns() {
		init("s", gw.getUrl());
		Map<String, String> p = ts.buildParams("m", Collections.singletonMap("a", "1"));
		// The keys must already iterate in sorted order, equal to their TreeSet order.
		assertEquals(new ArrayList<>(new TreeSet<>(p.keySet())), new ArrayList<>(p.keySet()));
		// No session parameter is present before setSession.
		assertEquals(Arrays.asList("k", "m", "1", null), Arrays.asList(p.get("app_key"), p.get("method"), p.get("a"), p.get("session")));
		Map<String, String> q = new HashMap<>(p);
		String sign = q.remove("sign");
		// The sign covers every other parameter and uses the secret given to init.
		assertEquals(SignUtils.sign(q, "s"), sign);
		ts.setSession("S1");
		assertEquals("S1", ts.buildParams("m", null).get("session"));
		Map<String, String> b = new LinkedHashMap<>();
		b.put("b", "2");
		b.put("a", "1");
		// The map holds b before a, so a matching digest shows that sign does its own ordering.
		// The expected value is fixed and pins the algorithm.
		assertEquals("5EE29085AF57D942F21F1C5BA3C2A90A", SignUtils.sign(b, "s"));
	}

	@Test
	public void requestWithoutSessionSendsNothing() throws Exception {
		init("s", gw.getUrl());
		List<Object> got = Collections.synchronizedList(new ArrayList<>());
		CountDownLatch done = new CountDownLatch(2);
		TopRequestListener l = new TopRequestListener() {
			public void onHttpRecvCancelled(TopRequest r) {}
			public void onBusinessError(TopRequest r, TopErrorRsp e) { got.add(e); done.countDown(); }
			public void onBusinessOK(TopRequest r, Object o) { got.add(o); done.countDown(); }
			public void onHttpRecvError(TopRequest r, Throwable t, String m) { got.add(t); done.countDown(); }
		};
		ts.request(null, TIME, TopApis.SYNC_SERVER, l);
		// The invalid-session answer has arrived before request returns, so nothing was sent.
		assertEquals(1, got.size());
		assertEquals(invalid(), JSON.toJSONString(got.get(0)));
		ts.requestNoSession(null, TIME, TopApis.SYNC_SERVER, l);
		// The latch counts both answers: the one already received and the gateway's reply to
		// requestNoSession.
		assertTrue(done.await(10, TimeUnit.SECONDS));
		assertEquals(2, got.size());
		assertTrue(((SyncServerRspData) got.get(1)).getServerTime() > 0);
	}

	@Test
	public void parseResponseMapsSessionErrors() throws Exception {
		init("s", gw.getUrl());
		ts.setSession(gw.issueSession());
		assertTrue(parse() instanceof SyncServerRspData);
		// An id the gateway never issued gets its code 27, which comes back as the standard
		// invalid-session response.
		ts.setSession("never");
		assertEquals(invalid(), JSON.toJSONString(parse()));
		init("wrong", gw.getUrl());
		// A wrong secret fails the gateway's sign check, and its code 25 passes through unchanged.
		assertEquals("25", ((TopErrorRsp) parse()).getTopErrCode());
		// A throwaway server answers every request with code 53, which must map to the same
		// invalid-session response as 27.
		HttpServer fake = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		fake.createContext("/", x -> {
			byte[] b = "{\"error_response\":{\"code\":53,\"msg\":\"Session expired\"}}".getBytes();
			x.sendResponseHeaders(200, b.length);
			x.getResponseBody().write(b);
			x.close();
		});
		fake.start();
		init("s", "http://127.0.0.1:" + fake.getAddress().getPort() + "/");
		assertEquals(invalid(), JSON.toJSONString(parse()));
		fake.stop(0);
	}
}
