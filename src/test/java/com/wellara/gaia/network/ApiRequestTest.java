package com.wellara.gaia.network;

import com.google.gson.annotations.SerializedName;
import com.quavatro.ingkee.base.utils.GlobalContext;
import com.quavatro.ingkee.network.builder.annotation.RequestConfig;
import com.quavatro.ingkee.network.http.HttpWorker;
import com.quavatro.ingkee.network.http.param.ParamEntity;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.wellara.gaia.network.builder.GaiaDefaultURLBuilder;
import com.wellara.gaia.network.response.ApiResponse;
import com.wellara.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ApiRequestTest {

    @RequestConfig(urlKey = "GAIA_UPLOAD_TOKEN", builder = GaiaDefaultURLBuilder.class)
    static class TokenParam extends ParamEntity {
        @SerializedName("resource")
        List<Map<String, String>> resources = new ArrayList<>();
        String task = "log";
    }

    static class Address {
        String url;
        String method;
    }

    static class Addresses extends BaseModel {
        List<Address> response;
    }

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        GlobalContext.setApplication(RuntimeEnvironment.getApplication());
        server = StubServer.start(0);
        System.setProperty("gaia.server", server.url());
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("gaia.server");
    }

    private static TokenParam param(String md5) {
        TokenParam param = new TokenParam();
        if (md5 != null) {
            param.resources.add(Collections.singletonMap("md5", md5));
        }
        return param;
    }

    @Test
    public void anAnnotatedParamReachesItsUrlWithItsFieldsAndTheAnswerIsParsed() {
        HttpResponse<Addresses> response = HttpWorker.getInstace(GlobalContext.get())
                .request(param("abc"), new HttpResponse<>(Addresses.class), null, (byte) 0)
                .toBlocking().single();

        assertTrue(response.isSuccess());
        assertEquals(server.url() + "/files/log/abc.zip", response.data.response.get(0).url);
        assertEquals("PUT", response.data.response.get(0).method);
        Map<String, String> sent = server.lastParams("/gaia/upload/token");
        assertEquals("log", sent.get("task"));
        assertEquals("[{\"md5\":\"abc\"}]", sent.get("resource"));

        // the same through the app's façade (GET, the params in the URL) into its ApiResponse
        ApiResponse<Addresses> api = RequestHelper.requestModel(param("def"), new ApiResponse<>(Addresses.class), (byte) 0)
                .toBlocking().single();
        assertTrue(api.isSuccess());
        assertEquals(server.url() + "/files/log/def.zip", api.getData().response.get(0).url);
    }

    @Test
    public void aRejectedRequestAndAMissingEndpointComeBackAsErrors() {
        ApiResponse<Addresses> rejected = RequestHelper.requestBean(param(null), new ApiResponse<>(Addresses.class), (byte) 0)
                .toBlocking().single();
        assertFalse(rejected.isSuccess());
        assertEquals(400, rejected.errorCode);
        assertEquals("没有要上传的文件", rejected.errorToastMessage);

        System.setProperty("gaia.server", server.url() + "/nowhere");
        ApiResponse<Addresses> missing = RequestHelper.requestBean(param("abc"), new ApiResponse<>(Addresses.class), (byte) 0)
                .toBlocking().single();
        assertFalse(missing.isSuccess());
        assertTrue(missing.errorMessage, missing.errorMessage != null);
    }

    @Test
    public void anUnreachableServerIsAFailedResponseAndTheCacheModesAnswerFromTheCache() {
        ApiResponse<Addresses> fresh = CachedHttpRequest.create(GlobalContext.get())
                .executeLegacy(param("abc"), new ApiResponse<>(Addresses.class), null, (byte) 3)
                .toBlocking().single();
        assertTrue(fresh.isSuccess());
        assertFalse(fresh.isFromCache());

        server.stop();
        // 3: the entry is young enough, so the cache answers
        ApiResponse<Addresses> cached = CachedHttpRequest.create(GlobalContext.get())
                .executeLegacy(param("abc"), new ApiResponse<>(Addresses.class), null, (byte) 3)
                .toBlocking().single();
        assertTrue(cached.isFromCache());
        assertEquals(server.url() + "/files/log/abc.zip", cached.getData().response.get(0).url);
        // 2: the network fails, the cache answers
        ApiResponse<Addresses> fallback = CachedHttpRequest.create(GlobalContext.get())
                .executeLegacy(param("abc"), new ApiResponse<>(Addresses.class), null, (byte) 2)
                .toBlocking().single();
        assertTrue(fallback.isFromCache());
        // 0: the network alone, which is gone
        ApiResponse<Addresses> failed = CachedHttpRequest.create(GlobalContext.get())
                .executeLegacy(param("abc"), new ApiResponse<>(Addresses.class), null, (byte) 0)
                .toBlocking().single();
        assertFalse(failed.isSuccess());
        assertTrue(failed.errorMessage, failed.errorMessage.contains("ConnectException"));
    }
}
