/*
 * Robolectric tests that drive MainDao and GovBoardDao against a local MockWebServer and check
 * both the parsed results and the recorded requests. Each test enqueues canned answers, calls the
 * DAOs in order, then takes the recorded requests in the same order to compare method, path and
 * body. The config sends plain paths to the server root and portal paths under /p/, so a /p/
 * prefix in an expected path shows the portal rewrite. Downloads land in a TemporaryFolder that
 * JUnit removes after each test.
 */
package com.solmelio.gansu.dao.api;

import static org.junit.Assert.*;

import com.solmelio.gansu.common.http.download.FileDownloader;
import com.solmelio.gansu.common.http.request.RequestConfig;
import com.solmelio.gansu.dao.config.AppSettings;
import com.solmelio.gansu.dao.model.params.main.*;
import com.solmelio.gansu.dao.model.params.subscribe.CommonParams;
import com.solmelio.gansu.dao.model.params.sxpolitics.*;
import com.solmelio.gansu.dao.model.params.user.*;
import com.solmelio.gansu.dao.model.response.ChannelListResult;
import com.solmelio.gansu.dao.model.response.main.VersionUpdateResult;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The Robolectric runner supplies the Application that RuntimeEnvironment hands to both DAOs.
 */
@RunWith(RobolectricTestRunner.class)
public class DaoTest {

    /**
     * Serves the enqueued answers first in, first out, one per incoming request.
     */
    private final MockWebServer server = new MockWebServer();

    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    /**
     * The base is the server root and the portal is /p/, so a getSiteInfo(true) request reaching
     * /p/json/config/site.sitejson proves the portal URL was rewritten.
     */
    private final RequestConfig config = new RequestConfig(server.url("/").toString(), server.url("/p/").toString());

    /**
     * JUnit 4 builds a new test instance per test, so each test gets a fresh server, config and
     * DAOs.
     */
    private final MainDao dao = new MainDao(RuntimeEnvironment.getApplication(), config);

    private final GovBoardDao gov = new GovBoardDao(RuntimeEnvironment.getApplication(), config);

    /**
     * Stops the server after each test so its port isn't held into the next one.
     */
    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Each body becomes a 200 answer, served in the order of the DAO calls that follow.
     */
    private void answer(String... bodies) {
        for (String body : bodies) {
            server.enqueue(new MockResponse().setBody(body));
        }
    }

    /**
     * Adds id=1, so the expected form body or query string is exactly id=1.
     */
    private static <T extends CommonParams> T withId(T params) {
        params.put("id", "1");
        return params;
    }

    /**
     * takeRequest hands back requests in the order they were sent, so these checks must follow the
     * call order; GETs are checked with an empty body.
     */
    private void assertRequest(String method, String path, String body) throws Exception {
        RecordedRequest request = server.takeRequest();
        assertEquals(method, request.getMethod());
        assertEquals(path, request.getPath());
        assertEquals(body, request.getBody().readUtf8());
    }

    @Test
    public void versionCheckAndSplashAdParseTheirJsonUrl() throws Exception {
        answer("{\"data\":\"2.0\"}", "not json");
        VersionUpdateResult version = dao.checkVersionUpdate(new VersionUpdateParams(server.url("/v.json").toString()));
        assertTrue(version._success);
        assertEquals("2.0", version.getData());
        assertFalse(dao.getSplashAd(new RequestSplashADParam(server.url("/ad.json").toString()))._success);
        assertRequest("GET", "/v.json", "");
        assertRequest("GET", "/ad.json", "");
    }

    @Test
    public void siteInfoIsStaticWithAnIdOrDynamic() throws Exception {
        answer("{\"id\":\"s1\"}", "{\"id\":\"\"}", "{\"_success\":true}");
        assertTrue(dao.getSiteInfo(true)._success);
        assertTrue(AppSettings.siteFromStaticJson);
        assertFalse(dao.getSiteInfo(true)._success);
        assertTrue(dao.getSiteInfo(false)._success);
        assertRequest("GET", "/p/json/config/site.sitejson", "");
        assertRequest("GET", "/p/json/config/site.sitejson", "");
        assertRequest("GET", "/configapi/api/config/site/getSiteInfo", "");
    }

    @Test
    public void channelsArePostedOrReadFromTheirJsonPath() throws Exception {
        answer("{\"_success\":true,\"list\":[1]}", "{\"id\":\"c1\"}", "{\"children\":[2]}");
        server.enqueue(new MockResponse().setResponseCode(500));
        ChannelListParams params = new ChannelListParams(null);
        params.put("code", "news");
        assertEquals(1, dao.getChannelList(params).getList().size());
        assertTrue(dao.getChannelList(new ChannelListParams("static/c.json"))._success);
        ChannelListResult children = dao.getChildChannelList(params);
        // Gson reads the JSON number 2 into List<Object> as Double 2.0, so the expected list holds
        // 2.0.
        assertEquals(Arrays.asList(2.0), children.getList());
        assertNull(children.getChildren());
        assertFalse(dao.getChildChannelList(new ChannelListParams("static/gone.json"))._success);
        assertRequest("POST", "/configapi/api/config/channel/getChannelList", "code=news");
        assertRequest("GET", "/static/c.json", "");
        assertRequest("POST", "/configapi/api/config/channel/getChildChannelListByCode", "code=news");
    }

    @Test
    public void postJobsSendTheirParamsAndReportOpenAppUsesTheQuery() throws Exception {
        answer("{\"_success\":true}", "{}", "{}", "{}", "{}", "{}", "{\"_success\":true}");
        assertTrue(dao.getAppConfig()._success);
        dao.getChannelInfo(withId(new ChannelInfoParams()));
        dao.subscribe(withId(new CommonParams()));
        dao.getIntegralDetail(withId(new IntegralDetailParams()));
        dao.getPersonalIntegral(withId(new PersonalIntegralParams()));
        dao.getIntegralRule(withId(new IntegralRuleParams()));
        assertTrue(dao.reportOpenApp(withId(new OpenAppParams()))._success);
        assertRequest("POST", "/configapi/api/config/appTpl/getClienttplData", "");
        for (String path : new String[] {"configapi/api/config/channel/getChannelById", "memberapi/api/member/subscribe",
                "integralapi/api/integral/detail/list", "integralapi/api/integral/user/query", "integralapi/api/integral/rule/display"}) {
            assertRequest("POST", "/" + path, "id=1");
        }
        assertRequest("GET", "/operationapi/api/operation/statistics/openApp?id=1", "");
    }

    /**
     * Reads a file from the temporary folder as text in the platform default charset.
     */
    private String read(String name) throws Exception {
        return new String(Files.readAllBytes(new File(folder.getRoot(), name).toPath()));
    }

    @Test
    public void downloadFileSavesTheBodyOrKeepsAnExistingFile() throws Exception {
        answer("abc");
        List<String> calls = new ArrayList<>();
        FileDownloader.Callbacks.DownloadCallback callback = (current, total, done) -> calls.add(current + "/" + total + done);
        String path = new File(folder.getRoot(), "a.png").getPath();
        assertTrue(dao.downloadFile(path, server.url("/a.png/").toString(), callback));
        assertEquals("abc", read("a.png"));
        assertEquals("3/3true", calls.get(calls.size() - 1));
        assertTrue(dao.downloadFile(path, server.url("/b.png").toString(), callback));
        assertEquals("100/100true", calls.get(calls.size() - 1));
        assertEquals(1, server.getRequestCount());
        assertEquals("/a.png", server.takeRequest().getPath());
        server.enqueue(new MockResponse().setBody("cut short").setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY));
        assertFalse(dao.downloadFile(path + "2", server.url("/c.png").toString(), null));
        assertFalse(new File(path + "2").exists());
    }

    @Test
    public void downloadFilesSavesByNameAndStopsAtTheFirstFailure() throws Exception {
        answer("a", "b");
        server.enqueue(new MockResponse().setResponseCode(404));
        String dir = folder.getRoot().getPath();
        assertTrue(dao.downloadFiles(dir, Arrays.asList(server.url("/img/a.png").toString(), server.url("/b.png").toString()), null));
        assertFalse(dao.downloadFiles(dir, Arrays.asList(server.url("/c.png").toString(), server.url("/d.png").toString()), null));
        assertEquals("a", read("a.png"));
        assertEquals("b", read("b.png"));
        assertFalse(new File(dir, "c.png").exists());
        assertEquals(3, server.getRequestCount());
    }

    @Test
    public void uploadBoardImageSendsTheFileAndFieldsAsMultipart() throws Exception {
        answer("{\"_success\":true,\"data\":\"u.png\"}");
        File image = folder.newFile("x.png");
        Files.write(image.toPath(), "img".getBytes());
        BoradUpLoadParams params = new BoradUpLoadParams(image);
        params.put("title", "t");
        assertEquals("u.png", gov.uploadBoardImage(params).getData());
        RecordedRequest request = server.takeRequest();
        assertEquals("/p/govapi/api/app/image/upload", request.getPath());
        assertTrue(request.getHeader("Content-Type").startsWith("multipart/form-data"));
        String body = request.getBody().readUtf8();
        assertTrue(body.contains("name=\"file\"; filename=\"x.png\"") && body.contains("img") && body.contains("name=\"title\""));
    }

    @Test
    public void boardBrowsingGetsOrPostsItsParams() throws Exception {
        answer("{\"data\":[1]}", "{\"_success\":true}");
        assertNotNull(gov.getBoardList(withId(new BoradListParams())).getData());
        assertTrue(gov.searchBoard(withId(new BoradSerchParams()))._success);
        assertRequest("GET", "/p/govapi/api/getAppMessageBoradList?id=1", "");
        assertRequest("POST", "/p/govapi/api/getAppMessageBoradSearchList", "id=1");
    }

    @Test
    public void messagesAreAddedEditedAndDeletedById() throws Exception {
        String ok = "{\"_success\":true}";
        answer(ok, ok, ok);
        assertTrue(gov.addBoard(withId(new BoradEditParams()))._success);
        assertTrue(gov.editBoard(withId(new BoradEditParams()))._success);
        assertTrue(gov.deleteBoard(new GovDetailParams("12"))._success);
        assertRequest("POST", "/p/govapi/api/addAppMessageBorad", "id=1");
        assertRequest("POST", "/p/govapi/api/editAppMessageBorad", "id=1");
        assertRequest("POST", "/p/govapi/api/deleteAppMessageBorad12", "id=12");
    }
}
