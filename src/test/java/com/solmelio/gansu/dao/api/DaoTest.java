package com.solmelio.gansu.dao.api;

import static org.junit.Assert.*;

import com.solmelio.gansu.common.http.request.RequestConfig;
import com.solmelio.gansu.dao.config.AppSettings;
import com.solmelio.gansu.dao.model.params.main.*;
import com.solmelio.gansu.dao.model.params.subscribe.CommonParams;
import com.solmelio.gansu.dao.model.params.user.*;
import com.solmelio.gansu.dao.model.response.ChannelListResult;
import com.solmelio.gansu.dao.model.response.main.VersionUpdateResult;

import java.util.Arrays;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainDaoTest {

    private final MockWebServer server = new MockWebServer();

    private MainDao dao;

    @Before
    public void setUp() {
        String url = server.url("/").toString();
        dao = new MainDao(RuntimeEnvironment.getApplication(), new RequestConfig(url, url));
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private void answer(String... bodies) {
        for (String body : bodies) {
            server.enqueue(new MockResponse().setBody(body));
        }
    }

    private static <T extends CommonParams> T withId(T params) {
        params.put("id", "1");
        return params;
    }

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
        assertRequest("GET", "/json/config/site.sitejson", "");
        assertRequest("GET", "/json/config/site.sitejson", "");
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
}
