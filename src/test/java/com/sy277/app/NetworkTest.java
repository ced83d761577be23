/*
 * Checks the network layer against the stub server: a launch stores the init answer and lists the
 * server's games, the request encoding round-trips through the stub's decoder with a signature
 * that catches a changed value, an HTTP error and a refused connection both reach the error and
 * final callbacks, and host selection passes over a host that does not resolve. Tests that change
 * the static URL fields restore them in finally blocks so later tests reach the stub again.
 * Waiting is done by the local await, which idles the main looper while the requests run on other
 * threads.
 */
package com.sy277.app;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.bdtracker.NetWorkListener;
import com.bytedance.bdtracker.ServerAddressChooser;
import com.bytedance.bdtracker.URL;
import com.bytedance.bdtracker.eo;
import com.bytedance.bdtracker.lt;
import com.bytedance.bdtracker.um;
import com.google.gson.JsonObject;
import com.mvvm.base.BaseRepository;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.core.data.model.game.GameInfoVo;
import com.sy277.app.core.data.model.mainpage.HomeGameIndexVo;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.function.BooleanSupplier;

import stubserver.Protocol;
import stubserver.Store;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The network layer: the start's requests, the signed encoding, the error paths, the host choice. */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        StubServer.startForApp();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_PHONE_STATE);
    }

    @Test
    public void startKeepsTheInitAnswerAndListsTheServersGames() throws Exception {
        // The flag is set true before the launch; it is later decoded with a default of true, so
        // reading false proves the launch stored false.
        MMKV.defaultMMKV().encode("IS_CHINA_IP", true);
        Activity screen = AppStart.run(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        JsonObject init = StubServer.store().object("init");
        // The stored value must match the init answer's frame as Gson writes it.
        assertEquals(init.get("frame").toString(), lt.a(app).g("APP_MAIN_PAGE_FRAME_JSON_KEY"));
        assertFalse(MMKV.defaultMMKV().decodeBool("IS_CHINA_IP", true));
        List<String> listed = new ArrayList<>();
        collectGames(screen.getWindow().getDecorView(), listed);
        // The first page of type 1: the server's games of that type by "sort", one page long.
        List<JsonObject> games = StubServer.store().games(1);
        // The expected page is the top 12 of type 1 by descending "sort"; with 15 such games only
        // the first 12 are checked.
        games.sort(Store.byIntDesc("sort"));
        assertFalse(games.isEmpty());
        for (JsonObject game : games.subList(0, Math.min(12, games.size()))) {
            assertTrue(listed.toString(), listed.contains(game.get("gamename").getAsString()));
        }
    }

    @Test
    public void serverDecodesTheAppsSignedParametersAndRejectsAChangedOne() throws Exception {
        // A TreeMap keeps the keys sorted; the keyword mixes non-ASCII text with &, =, + and % to
        // test the escaping.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "gamelist_v3");
        params.put("kw", "龙城 a&b=c+d%");
        params.put("page", "1");
        String data = new BaseRepository().buildSign(params);
        TreeMap<String, String> received = Protocol.decodeData(data);
        // The decoded map equals the input and also holds "sign", so buildSign must have put the
        // signature into the passed map itself.
        assertEquals(params, received);
        assertTrue(received.containsKey("sign"));
        assertTrue(Protocol.signOk(received));
        // Changing one value after decoding must fail the signature check.
        received.put("page", "2");
        assertFalse(Protocol.signOk(received));
    }

    @Test
    public void serverErrorAndUnreachableHostReachTheErrorCallback() throws Exception {
        // Only the next home-page request is answered with 500; the calls must be "e", the error
        // message, then "d", with no data call between.
        StubServer.failNext("bt_index_page_v3", 500);
        List<String> events = homePage();
        assertEquals(3, events.size());
        assertTrue(events.get(1), events.get(1).startsWith("b:HTTP 500"));
        assertEquals("d", events.get(2));

        String url = URL.URL;
        int closedPort;
        // Binding to port 0 takes a free loopback port, and closing the socket leaves nothing
        // listening there, so connecting to it is refused.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        // The URL is restored in finally even if homePage throws, so later tests still reach the
        // stub.
        URL.URL = "http://127.0.0.1:" + closedPort + URL.PATH;
        try {
            events = homePage();
        } finally {
            URL.URL = url;
        }
        assertEquals(3, events.size());
        // The message only has to be non-empty, as a refused connection gives no HTTP status.
        assertTrue(events.get(1), events.get(1).startsWith("b:") && events.get(1).length() > 2);
        assertEquals("d", events.get(2));
    }

    @Test
    public void hostChooserSkipsAHostThatDoesNotResolve() throws Exception {
        String[] hosts = URL.HTTP_URLS;
        String url = URL.URL;
        String good = "http://127.0.0.1:" + StubServer.port();
        try {
            // The .invalid name never resolves, so the chooser must fall through to the stub and
            // set URL.URL to it plus PATH.
            URL.HTTP_URLS = new String[]{"http://no-such-host.invalid:8080", good};
            assertEquals("ok", chooseHost());
            assertEquals(good + URL.PATH, URL.URL);

            URL.HTTP_URLS = new String[]{"http://no-such-host.invalid"};
            // With no host that resolves, the failure callback must run.
            assertEquals("none", chooseHost());
        } finally {
            URL.HTTP_URLS = hosts;
            URL.URL = url;
        }
    }

    /** The BT home page request, its callback calls as "e", "c:state", "b:message", "d". */
    private static List<String> homePage() throws InterruptedException {
        // Records each callback as text, so the tests assert on the order of the calls and their
        // messages.
        List<String> events = new ArrayList<>();
        new um().y(1, 1, new eo<HomeGameIndexVo>() {
            @Override
            public void b(String msg) {
                events.add("b:" + msg);
            }

            @Override
            public void c(HomeGameIndexVo data) {
                events.add("c:" + data.getState());
            }

            @Override
            public void d() {
                events.add("d");
            }

            @Override
            public void e() {
                events.add("e");
            }
        });
        // The final call "d" ends the wait, and the first recorded call must be "e".
        await(() -> events.contains("d"));
        assertEquals("e", events.get(0));
        return events;
    }

    private static String chooseHost() throws InterruptedException {
        // A one-element array lets the anonymous listener store its answer.
        String[] result = {null};
        ServerAddressChooser.INSTANCE.checkServer(0, new NetWorkListener() {
            @Override
            public void onSuccess() {
                result[0] = "ok";
            }

            @Override
            public void onFailure() {
                result[0] = "none";
            }
        });
        await(() -> result[0] != null);
        return result[0];
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // At most 1000 rounds of 10 ms, about 10 seconds; the main looper is idled each round so
        // callbacks posted there run, and a timeout returns quietly, leaving the caller's
        // assertions to fail.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The names of the games held by the lists under view. */
    private static void collectGames(View view, List<String> out) {
        // XRecyclerView lists are unwrapped with HomeTest.items to reach the adapter holding the
        // games.
        if (view instanceof RecyclerView) {
            RecyclerView.Adapter<?> adapter = ((RecyclerView) view).getAdapter();
            if (adapter instanceof ConcatAdapter) {
                adapter = HomeTest.items((RecyclerView) view);
            }
            if (adapter instanceof BaseRecyclerAdapter) {
                for (Object item : ((BaseRecyclerAdapter<?>) adapter).getItems()) {
                    if (item instanceof GameInfoVo) {
                        out.add(((GameInfoVo) item).getGamename());
                    }
                }
            }
        }
        // Every child view is searched depth-first, so games from nested lists are collected too.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectGames(group.getChildAt(i), out);
            }
        }
    }
}
