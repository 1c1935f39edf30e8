package com.dramerio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.dramerio.activity.MainActivity;
import com.dramerio.activity.PayActivity;
import com.dramerio.fragment.PayFragment;
import com.tallanor.client.model.ClientModel;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import dramerio.host.WebStandIn;
import dramerio.host.sdk.Camera;
import dramerio.tallanor.R;
import dramerio.tallanor.wxapi.WXPayEntryActivity;

/**
 * Job 33: buying cloud storage. The shop is a web page; under Robolectric a WebView runs no
 * script, so the test does what the page's pay buttons do, and reads the pages the WebView opens
 * from the shop.
 */
@RunWith(RobolectricTestRunner.class)
public class BuyCloudTest {

	/** From the start, through the messages tab's cloud entry and the device list, to the shop. */
	private static WebView shop() {
		MainActivity main = AppFlow.login("buyer@example.com", "secret12");
		Camera.get("IPC10001").firmware = "2.3.4100";
		assertTrue(ClientModel.getClientModel().AddDevice("IPC10001", "Front door"));
		AppFlow.click(main, R.id.radioMessage);
		AppFlow.click(main, R.id.discover_cloud_layout);
		Activity select = AppFlow.next();
		ListView list = (ListView) select.findViewById(R.id.lv_list);
		AppFlow.waitFor(() -> list.getCount() > 0);
		list.performItemClick(list.getChildAt(0), 0, 0);
		Activity pay = AppFlow.next();
		assertEquals(PayActivity.class, pay.getClass());
		WebView web = (WebView) pay.findViewById(R.id.wv_view);
		AppFlow.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://"));
		assertTrue(page(web).contains("Front door"));
		return web;
	}

	/** What the page shows: the shop's answer to the address the WebView loaded. */
	private static String page(WebView web) {
		return get(shadowOf(web).getLastLoadedUrl());
	}

	private static String get(String url) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** A plan's pay button: the page's script creates the order and hands it to adrObj.orderPay. */
	private static String buy(WebView web, String payType) throws Exception {
		String home = shadowOf(web).getLastLoadedUrl();
		JSONObject order = new JSONObject(get(home.replace("home.html", "order-create") + "&plan=month&pay_type=" + payType))
				.getJSONObject("data");
		PayFragment.JavaScriptObject adrObj = (PayFragment.JavaScriptObject) shadowOf(web).getJavascriptInterface("adrObj");
		adrObj.orderPay(order.getString("payinfo"), payType, order.getString("orderid"));
		return order.getString("orderid");
	}

	@Test
	public void alipayLeavesTheOrderUnpaid() throws Exception {
		WebView web = shop();
		String order = buy(web, "1");
		AppFlow.waitFor(() -> shadowOf(web).getLastLoadedUrl().contains("/order.html"));
		assertNotEquals("支付成功", ShadowToast.getTextOfLatestToast());
		assertTrue(page(web), page(web).contains(order + " Front door month unpaid"));
	}

	@Test
	public void weChatCancelsThenAPaidAnswerShowsTheOrderPaid() throws Exception {
		WebView web = shop();
		String order = buy(web, "2");
		// WeChat answers through the app's entry activity: here "cancelled".
		AppFlow.next();
		assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
		AppFlow.waitFor(() -> shadowOf(web).getLastLoadedUrl().contains("/order.html"));
		assertTrue(page(web), page(web).contains(order + " Front door month unpaid"));

		// A paid answer, as WeChat and the shop's payment notice would give it.
		WebStandIn.orderPaid(order);
		Robolectric.buildActivity(WXPayEntryActivity.class, new Intent().putExtra(WXAPIFactory.EXTRA_TYPE, 5)
				.putExtra(WXAPIFactory.EXTRA_ERR_CODE, 0)).setup();
		AppFlow.waitFor(() -> shadowOf(web).getLastLoadedUrl().contains("/pay-success.html"));
		assertTrue(shadowOf(web).getLastLoadedUrl().contains("assign_id=" + order));
		assertTrue(page(web), page(web).contains(order + " Front door month paid"));
	}
}
