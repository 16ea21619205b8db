/*
 * Starts a local HTTP server that answers the status path with whatever JSON is in answer and
 * records each query and when it arrived. It then sets sf.s2s.status.url to that server, which
 * these tests rely on HttpIsS2S reading. check turns HttpIsS2S's listener calls into a string for
 * assertions. The last test drives ChineseUserChecker through IP, SIM country, time zone and
 * locale.
 */
package com.cocos.game;

import static com.cocos.game.GameHarness.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.sun.net.httpserver.HttpServer;
import com.zallavel.ggMax.ChineseUserChecker;
import com.zallavel.ggMax.GoogleMaxManager;
import com.zallavel.ggMax.NetWorkUtils;
import com.zallavel.lib_commons.SfAdInitListener;
import com.zallavel.sdk_manager.PlatformManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/** Jobs 22 and 23: the S2S status check against a server on this machine, and the China-user check. */
@RunWith(RobolectricTestRunner.class)
public class S2SAndChinaCheckTest {

    private HttpServer server;
    /**
     * The handler runs on the server's thread while the test reads, hence the thread-safe lists
     * and the volatile answer.
     */
    private final List<String> queries = new CopyOnWriteArrayList<>();
    private final List<Long> times = new CopyOnWriteArrayList<>();
    private volatile String answer;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, and the URL below uses whichever one it picked.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/impression/app/status", exchange -> {
            queries.add(exchange.getRequestURI().getQuery());
            times.add(System.currentTimeMillis());
            // answer must be set before any request arrives.
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.setProperty("sf.s2s.status.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/impression/app/status");
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private String check(int tries) throws Exception {
        CompletableFuture<String> result = new CompletableFuture<>();
        ((GoogleMaxManager) PlatformManager.getInstance()).HttpIsS2S(Robolectric.setupActivity(AppActivity.class), tries,
                new SfAdInitListener() {
                    @Override
                    public void onSucceed() {
                        result.complete("succeed");
                    }

                    @Override
                    public void onFailed(String msg) {
                        result.complete("failed " + msg);
                    }

                    @Override
                    public void onClose() {
                    }
                });
        return result.get(20, TimeUnit.SECONDS);
    }

    @Test
    public void statusCheckSucceedsOnlyWhenDataHoldsThePackage() throws Exception {
        answer = "{\"code\":\"1\",\"data\":{\"com.cocos.game\":\"on\"}}";
        // The query carries the token and apps=<package>. A data object naming the package
        // succeeds; one without it fails with the message ending in 2.
        assertEquals("succeed", check(2));
        assertEquals("token=YOUR_S2S_TOKEN&apps=com.cocos.game", queries.get(0));

        answer = "{\"code\":\"1\",\"data\":{\"com.other.game\":\"on\"}}";
        assertEquals("failed 校验失败2", check(2));

        answer = "{\"code\":\"1\"}";
        // Code "1" with no data fails with the message ending in 1 after a single request, despite
        // 5 tries: three checks make three queries.
        assertEquals("failed 校验失败1", check(5));
        assertEquals(3, queries.size());
    }

    @Test
    public void statusCheckRetriesEveryFiveSecondsUntilTheTriesRunOut() throws Exception {
        answer = "{\"code\":\"0\"}";
        // Code "0" is retried. With 3 tries the server sees 2 requests at least 5000 ms apart
        // (server clock), then the plain failure message.
        assertEquals("failed 校验失败", check(3));
        assertEquals(2, queries.size());
        assertTrue(times.get(1) - times.get(0) >= 5000);
    }

    @Test
    public void chinaCheckAnswersFromTheDeviceAndRunsAtInit() throws Exception {
        // US time zone and locale give init's check no China signal. The result line is logged
        // only when getIPAddress found an address, which the ip != null comparison expresses.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        Locale.setDefault(Locale.US);
        AppActivity activity = Robolectric.setupActivity(AppActivity.class);
        String ip = NetWorkUtils.getIPAddress(activity);
        assertTrue(logs("ChineseUserChecker---").contains("当前IP: " + ip));
        assertEquals(ip != null, logs("ChineseUserChecker---").contains("结合IP判断是否为中国用户: false"));

        ShadowTelephonyManager telephony = shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE));
        // A private IP with a US SIM gives false, a "cn" SIM gives true, and with SIM "us" the
        // Shanghai zone and China locale still give true.
        assertFalse(ask(activity, "192.168.1.20"));
        telephony.setSimCountryIso("cn");
        assertTrue(ask(activity, "192.168.1.20"));
        telephony.setSimCountryIso("us");
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        Locale.setDefault(Locale.CHINA);
        assertTrue(ask(activity, "10.0.0.8"));
    }

    private static boolean ask(AppActivity activity, String ip) {
        // The one-element array lets the lambda write the result. This relies on checkWithIp
        // calling back before it returns; otherwise the answer stays false.
        boolean[] answer = new boolean[1];
        new ChineseUserChecker(activity).checkWithIp(ip, isChinese -> answer[0] = isChinese);
        return answer[0];
    }
}
