package com.dramerio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import com.dramerio.activity.MainActivity;
import com.tallanor.client.model.ClientModel;

import dramerio.host.sdk.Camera;
import dramerio.tallanor.R;

/** Job 33: buying cloud storage. */
@RunWith(RobolectricTestRunner.class)
public class BuyCloudTest {

	@Test
	public void alipayAnswersUnpaid() throws Exception {
		ShadowLog.stream = System.out;
		MainActivity main = SquareTest.login("buyer@example.com", "secret12");
		Camera.get("IPC10001").firmware = "2.3.4100";
		assertTrue(ClientModel.getClientModel().AddDevice("IPC10001", "Front door"));
		AppFlow.click(main, R.id.radioMessage);
		AppFlow.click(main, R.id.discover_cloud_layout);
		Activity select = SquareTest.next();
		System.out.println(AppFlow.screen(select));
		ListView list = (ListView) select.findViewById(R.id.lv_list);
		SquareTest.until(() -> list.getCount() > 0);
		list.performItemClick(list.getChildAt(0), 0, 0);
		Activity pay = SquareTest.next();
		System.out.println(AppFlow.screen(pay));
		WebView web = (WebView) pay.findViewById(R.id.wv_view);
		SquareTest.until(() -> shadowOf(web).getLastLoadedUrl() != null);
		System.out.println("URL " + shadowOf(web).getLastLoadedUrl());
		Object bridge = shadowOf(web).getJavascriptInterface("adrObj");
		System.out.println("bridge " + bridge);
		org.json.JSONObject order = order(shadowOf(web).getLastLoadedUrl(), "month", "1");
		System.out.println("order " + order);
		((com.dramerio.fragment.PayFragment.JavaScriptObject) bridge).orderPay(order.getString("payinfo"), "1", order.getString("orderid"));
		for (int i = 0; i < 30; i++) { AppFlow.idle(200); Thread.sleep(200); }
		System.out.println("URL " + shadowOf(web).getLastLoadedUrl() + " toast " + ShadowToast.getTextOfLatestToast());
	}

	/** What the shop page's script does on a pay button: it creates the order and hands it to adrObj.orderPay. */
	static org.json.JSONObject order(String page, String plan, String payType) throws Exception {
		java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(page.replace("home.html", "order-create") + "&plan=" + plan + "&pay_type=" + payType).openConnection();
		String body = new String(c.getInputStream().readAllBytes(), "UTF-8");
		return new org.json.JSONObject(body).getJSONObject("data");
	}
}
