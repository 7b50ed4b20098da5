/*
 * Checks the tv model classes parsed from JSON, and ApkChannelReader, with no network involved.
 * tok builds a token: "h-", then the GBK bytes of the JSON in Base64 with '+' and '/' swapped for
 * '.' and '_'. After that come "-" and the CRC32 hex of everything before it. Each test asserts
 * what the models report for chosen JSON, including the empty object "{}".
 */
package com.de.aligame.tv;

import static org.junit.Assert.*;

import android.content.Context;
import com.alibaba.fastjson.JSON;
import com.de.aligame.tv.models.*;
import com.de.aligame.tv.utils.ApkChannelReader;
import java.io.*;
import java.lang.reflect.Field;
import java.util.Base64;
import java.util.Map;
import java.util.zip.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class TvModelsTest {
	static String tok(String json) throws Exception {
		String s = "h-" + Base64.getEncoder().encodeToString(json.getBytes("GBK")).replace('+', '.').replace('/', '_');
		CRC32 c = new CRC32();
		// The Base64 prefix is plain ASCII, so the default charset of getBytes does not change the
		// checksum.
		c.update(s.getBytes());
		return s + "-" + Long.toHexString(c.getValue());
	}

	@Test
	public void tokens() throws Exception {
		// The x value is made of '>' and '?', whose bits give '+' and '/' in Base64 at some
		// alignments. That exercises tok's swap, and the unknown field still leaves the token
		// available.
		String t = tok("{\"option\":9,\"amount\":30,\"x\":\">>>?\"}");
		TokenBean b = new TokenBean(t);
		assertTrue(b.isAvailable() && b.isSupportCreditSwitch() && b.isSupportBaodian() && !b.isSupportTCoin());
		assertEquals(30, b.getConsumeQuantity());
		b = new TokenBean(tok("{\"option\":2,\"amount\":10}"));
		// Option 2 allows only T-coin; option 6 in the next line allows it but not alone.
		assertTrue(b.isSupportTCoin() && b.isOnlySupportTCoin() && !b.isOnlySupportTmallPoint());
		assertFalse(new TokenBean(tok("{\"option\":6,\"amount\":10}")).isOnlySupportTCoin());
		// A wrong checksum makes the token unavailable.
		assertFalse(new TokenBean(t.substring(0, t.lastIndexOf('-')) + "-1").isAvailable());
		// A token that carries only a qrCode counts as available.
		b = new TokenBean(tok("{\"qrCode\":\"q1\"}"));
		assertTrue(b.isAvailable());
		assertEquals("q1", b.getmQrCode());
		b = new TokenBean(tok("{\"option\":9,\"enable_pay\":false}"));
		assertFalse(b.isAvailable());
		// enable_pay false makes the token unavailable with the not-bound error code.
		assertEquals(TokenBean.CTEK_USER_NOT_BOUND_PAY_ACCOUNT, b.getErrCode());
		b = new TokenBean(tok("{\"option\":0,\"pay_error_msg\":\"m\"}"));
		assertFalse(b.isAvailable());
		// With option 0 the pay_error_msg becomes the error code as given.
		assertEquals("m", b.getErrCode());
		ConsumeTokenRsp r = JSON.parseObject("{\"baodian_consume_token_get_response\":{\"token\":\"" + t + "\"}}", ConsumeTokenRsp.class);
		assertTrue(r.isDataValid());
		// buildFromObj reads the token out of the response wrapper and yields the same quantity,
		// 30.
		assertEquals(30, TokenBean.buildFromObj(r).getConsumeQuantity());
	}

	@Test
	public void consumeResults() {
		for (String res : new String[] {"SUCCESS", "unknown", "failed"}) {
			String o = "{\"coin_consume_order\":{\"result\":\"" + res + "\"}}}";
			// Only "failed" is invalid; an unknown result counts as valid just like SUCCESS.
			boolean ok = !res.equals("failed");
			assertEquals(ok, JSON.parseObject("{\"baodian_common_consume_response\":" + o, ConsumeResponse.class).isDataValid());
			assertEquals(ok, JSON.parseObject("{\"baodian_consumeresult_get_response\":" + o, ConsumeStateVerify.class).isDataValid());
		}
		assertFalse(JSON.parseObject("{}", ConsumeResponse.class).isDataValid());
	}

	@Test
	public void activities() {
		ActivityInfoModel m = JSON.parseObject("{\"de_activity_info_get_response\":{\"activities\":{\"activity_v_o\":[{\"activity_id\":\"a\"},{\"activity_id\":\"b\"}]}}}", ActivityInfoModel.class);
		assertEquals("b", m.obtainActivityItemById("b").getActivityId());
		assertNull(m.obtainActivityItemById("c"));
		assertEquals("a", m.obtainFirstActivityItem().getActivityId());
		// An empty object parses to an invalid model whose first item is null.
		m = JSON.parseObject("{}", ActivityInfoModel.class);
		assertFalse(m.isDataValid());
		assertNull(m.obtainFirstActivityItem());
	}

	@Test
	public void channel() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		File f = File.createTempFile("app", ".apk");
		f.deleteOnExit();
		// Points the app's sourceDir at the temp file so that getChannel reads this zip.
		Shadows.shadowOf(ctx.getPackageManager()).getInternalMutablePackageInfo(ctx.getPackageName()).applicationInfo.sourceDir = f.getPath();
		for (String cm : new String[] {"{\"c\":\" ch1 \"}", null}) {
			try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(f))) {
				z.putNextEntry(new ZipEntry("a"));
				// A null comment leaves the zip with no comment at all.
				z.setComment(cm);
			}
			// Resets three static fields of ApkChannelReader so that the second pass does not see
			// what the first left there.
			for (String n : new String[] {"channelLoaded", "channelCode", "commentCache"}) {
				Field fd = ApkChannelReader.class.getDeclaredField(n);
				fd.setAccessible(true);
				if (n.equals("commentCache")) ((Map<?, ?>) fd.get(null)).clear(); else fd.set(null, n.equals("channelLoaded") ? false : null);
			}
			// The comment's c value is trimmed from " ch1 " to "ch1"; with no comment the channel
			// is the empty string.
			assertEquals(cm == null ? "" : "ch1", ApkChannelReader.getChannel(ctx));
		}
	}
}
