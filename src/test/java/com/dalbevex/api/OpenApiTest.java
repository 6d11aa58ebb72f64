/*
 * Drives OpenApi's static request methods against the local HTTP server that the TestServer rule
 * starts, and checks what reaches an IApiCallback. Each callback appends its ApiStatus and
 * ApiBaseReturn to two parallel lists. Each test polls with TestServer.await until the expected
 * number of replies is there, then asserts on them by position. The cases cover login success and
 * failure, delivery after the call returns, -1 for a dead server or a non-JSON body, cache-first
 * reads that a logout clears, a repeated parameter key, and a file upload fetched back as a
 * bitmap.
 */
package com.dalbevex.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.dalbevex.api.bean.SyAdList;
import com.dalbevex.api.bean.SyBroker;
import com.dalbevex.api.bean.SyBrokerOnlineList;
import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import standin.TestServer;

@RunWith(RobolectricTestRunner.class)
public class OpenApiTest {

	@Rule
	public TestServer rule = new TestServer();

	/**
	 * Entry i of statuses and entry i of replies come from the same callback, so the assertions
	 * read both lists by the same index.
	 */
	private final List<ApiStatus> statuses = new ArrayList<ApiStatus>();
	private final List<ApiBaseReturn> replies = new ArrayList<ApiBaseReturn>();
	private final IApiCallback cb = new IApiCallback() {
		@Override
		public void onApiResult(ApiStatus status, ApiBaseReturn ret) {
			statuses.add(status);
			replies.add(ret);
		}
	};

	/**
	 * Sends a login for company 1005 and the fixed account and waits for exactly one reply.
	 * Removing that reply leaves replies empty for the caller's next request, while statuses keeps
	 * its entry.
	 */
	private ApiBaseReturn login(String password) {
		ApiInputParams params = new ApiInputParams("CompanyId", "1005");
		params.put("Account", "13800000001");
		params.put("Password", password);
		OpenApi.login(params, cb);
		TestServer.await(() -> replies.size() == 1);
		return replies.remove(0);
	}

	@Test
	public void loginReplyParsesIntoBrokerAndWrongPasswordGetsServerMessage() {
		ApiBaseReturn bad = login("0000");
		// A rejected login still arrives as a normal reply, with status code 0 and the server's
		// message in the title rather than a transport failure.
		assertEquals(0, bad.getStatusCode());
		assertEquals("账号或密码错误", bad.getTitle());

		ApiBaseReturn ok = login("e10adc3949ba59abbe56e057f20f883e");
		assertEquals(1, ok.getStatusCode());
		// On success the extend payload parses into the broker record with its name and company
		// id.
		SyBroker broker = ok.fromExtend(SyBroker.class);
		assertEquals("张经理", broker.getName());
		assertEquals("1005", broker.getCompanyId());
	}

	@Test
	public void callbackComesLaterOnMainThreadAndServerDownGivesMinusOne() {
		// Stopping the server before the request makes the connection itself fail.
		rule.server.stop();
		OpenApi.getAllArea(cb);
		// This is checked right after the call returns. An empty list shows that even an immediate
		// failure is delivered later, not inside the call.
		assertTrue("never inside the call", replies.isEmpty());
		TestServer.await(() -> replies.size() == 1);
		// A failed connection is reported as status code -1, with the status marked completed.
		assertEquals(-1, replies.get(0).getStatusCode());
		assertTrue(statuses.get(0).completed);
	}

	@Test
	public void readWithoutRefreshDeliversCachedCopyFirst() {
		// The first read without refresh finds nothing cached, so it gives a single completed
		// network reply.
		OpenApi.getAppStartAd(false, cb);
		TestServer.await(() -> replies.size() == 1);
		assertTrue(statuses.get(0).completed);

		// The second identical read gives two callbacks and brings the total to 3. The cached copy
		// comes first with completed false, then the network reply with completed true.
		OpenApi.getAppStartAd(false, cb);
		TestServer.await(() -> replies.size() == 3);
		assertFalse(statuses.get(1).completed);
		assertTrue(statuses.get(2).completed);
		assertEquals("新盘开售", replies.get(1).fromExtend(SyAdList.class).get(0).getName());

		// With refresh true the cache is not consulted, so only one completed reply arrives and
		// the count is 4.
		OpenApi.getAppStartAd(true, cb);
		TestServer.await(() -> replies.size() == 4);
		assertTrue("refresh skips the cache", statuses.get(3).completed);

		// logout accepts a null callback. The next non-refresh read gives just one completed
		// reply, the fifth, which shows the cached copy is gone.
		OpenApi.logout(null);
		OpenApi.getAppStartAd(false, cb);
		TestServer.await(() -> replies.size() == 5);
		assertTrue("a logout drops the cached replies", statuses.get(4).completed);
	}

	@Test
	public void aReplyThatIsNotJsonIsReportedAsAFailure() throws Exception {
		// A second server on an ephemeral port (0) answers every path with 200 and an HTML body,
		// so the transport succeeds and only parsing can fail.
		HttpServer html = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		html.createContext("/", ex -> {
			byte[] page = "<html>Service Unavailable</html>".getBytes("UTF-8");
			ex.sendResponseHeaders(200, page.length);
			ex.getResponseBody().write(page);
			ex.close();
		});
		html.start();
		String url = "http://127.0.0.1:" + html.getAddress().getPort() + "/";
		// All four server URLs point at this server, so the request reaches it whichever base URL
		// getAllArea uses.
		OpenApi.setServerUrl(url, url, url, url);
		OpenApi.getAllArea(cb);
		TestServer.await(() -> replies.size() == 1);
		html.stop(0);
		// A body that is not JSON yields -1, the same code as a dropped connection.
		assertEquals(-1, replies.get(0).getStatusCode());
	}

	@Test
	public void keyPutTwiceArrivesTwice() {
		login("e10adc3949ba59abbe56e057f20f883e");
		ApiInputParams params = new ApiInputParams();
		// The two keys are distinct String objects with equal text. Getting two entries back shows
		// that both values were sent, not that one replaced the other.
		params.put(new String("Ids"), "5f1a0001-0000-4000-8000-000000000001");
		params.put(new String("Ids"), "5f1a0002-0000-4000-8000-000000000002");
		OpenApi.getBrokerOnline(params, cb);
		TestServer.await(() -> replies.size() == 1);
		SyBrokerOnlineList online = replies.get(0).fromExtend(SyBrokerOnlineList.class);
		// The server answers one online entry per id, in the order they were put: Ol 1 for the
		// first and 0 for the second.
		assertEquals(2, online.size());
		assertEquals(1, online.get(0).getOl());
		assertEquals(0, online.get(1).getOl());
	}

	@Test
	public void uploadedFileIsServedBack() throws Exception {
		login("e10adc3949ba59abbe56e057f20f883e");
		File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "up.png");
		FileOutputStream out = new FileOutputStream(png);
		// Writes a real 30x20 PNG into the app cache dir so its size can be compared after the
		// round trip.
		Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		ApiInputParams params = new ApiInputParams("Token", "token-0001");
		params.put("Mark", 7);
		// The reply's extend is an array of file ids, one per uploaded file.
		OpenApi.AppUploadFile(params, new File[] { png }, cb);
		TestServer.await(() -> replies.size() == 1);
		String[] ids = replies.get(0).fromExtend(String[].class);
		assertEquals(1, ids.length);

		final Bitmap[] got = new Bitmap[1];
		// Width and height are passed as 0. The 30x20 check below shows the image comes back at
		// its uploaded size. onError throws so that a failed load fails the test.
		OpenApi.loadImage(ids[0], 0, 0, new ImageResponseListener() {
			@Override
			public void onResponse(Bitmap response) {
				got[0] = response;
			}

			@Override
			public void onError(Exception error) {
				throw new AssertionError(error);
			}
		});
		// The listener fires asynchronously, so the test polls until the one-element array holds a
		// bitmap.
		TestServer.await(() -> got[0] != null);
		assertArrayEquals(new int[] { 30, 20 }, new int[] { got[0].getWidth(), got[0].getHeight() });
	}
}
