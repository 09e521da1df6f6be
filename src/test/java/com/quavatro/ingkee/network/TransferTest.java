package com.quavatro.ingkee.network;

import com.quavatro.ingkee.network.download.DownloadInfo;
import com.quavatro.ingkee.network.download.DownloadListener;
import com.quavatro.ingkee.network.download.DownloadManager;
import com.quavatro.ingkee.network.download.RspDownloadInfo;
import com.quavatro.ingkee.network.download.param.ReqDonwloadParam;
import com.quavatro.ingkee.network.http.response.HttpResult;
import com.quavatro.ingkee.network.upload.FileUploader;
import com.quavatro.ingkee.network.upload.UploadListener;
import com.quavatro.ingkee.network.upload.UploadTask;
import com.quavatro.ingkee.network.upload.param.ReqUploadParam;
import com.wellara.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class TransferTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private StubServer server;
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private DownloadListener downloadListener() {
        return new DownloadListener() {
            public void onStart(String transactionId) { events.add("start"); }
            public void onProgress(DownloadInfo info) { events.add("progress " + info.getProgress()); }
            public void onFinish(DownloadInfo info) { events.add("finish " + info.getProgress()); }
            public void onError(DownloadInfo info, String uri, Exception e) { events.add("error " + uri); }
        };
    }

    @Test
    public void aDownloadIsSavedToItsFolderWithProgressAndReported() throws Exception {
        String url = server.url() + "/files/update/gaia-1.0.1.apk";
        ReqDonwloadParam param = new ReqDonwloadParam(url);
        param.folder = new File(temp.getRoot(), "apk").getPath();
        param.fileName = "gaia.apk";

        RspDownloadInfo done = DownloadManager.startDownload(downloadListener(), param).toBlocking().single();

        assertTrue(done.isSuccess());
        File saved = new File(param.folder, "gaia.apk");
        assertEquals(saved.getPath(), done.getFilePath());
        assertArrayEquals(server.file("update/gaia-1.0.1.apk"), Files.readAllBytes(saved.toPath()));
        assertEquals("start", events.get(0));
        assertTrue(events.toString(), events.get(1).startsWith("progress"));
        assertEquals("finish 1.0", events.get(events.size() - 1));
        DownloadInfo info = DownloadManager.getDownloadInfo(url);
        assertEquals(saved.getPath(), info.getFilePath());
        assertEquals(1.0f, info.getProgress(), 0f);
    }

    @Test
    public void aMissingFileIsAnUnsuccessfulDownload() {
        String url = server.url() + "/files/update/none.apk";
        ReqDonwloadParam param = new ReqDonwloadParam(url);
        param.folder = temp.getRoot().getPath();

        RspDownloadInfo done = DownloadManager.startDownload(downloadListener(), param).toBlocking().single();

        assertFalse(done.isSuccess());
        assertEquals("error " + url, events.get(events.size() - 1));
        assertFalse(new File(temp.getRoot(), "none.apk").exists());
    }

    @Test
    public void anUploadSendsTheFileWithProgressAndTheServerKeepsIt() throws Exception {
        File log = temp.newFile("recorder_log.zip");
        byte[] bytes = new byte[64 * 1024];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) i;
        }
        Files.write(log.toPath(), bytes);
        String url = server.url() + "/files/log/abc.zip";
        ReqUploadParam param = new ReqUploadParam(url, log);
        param.method = "PUT";
        param.headers(Collections.singletonMap("Content-Type", "application/octet-stream"));

        final List<Float> progress = new ArrayList<>();
        HttpResult result = FileUploader.upload(new UploadListener() {
            public void onProgress(UploadTask task) { progress.add(task.getProgress()); }
            public void onFinish(HttpResult result) { events.add("finish " + result.getRequest().requestUrl); }
            public void onError(UploadTask task, String requestUrl, Exception e) { events.add("error " + e); }
        }, param).toBlocking().single();

        assertEquals(url, result.getRequest().requestUrl);
        assertEquals(Collections.singletonList("finish " + url), events);
        assertEquals(1.0f, progress.get(progress.size() - 1), 0f);
        assertArrayEquals(bytes, server.file("log/abc.zip"));
    }
}
