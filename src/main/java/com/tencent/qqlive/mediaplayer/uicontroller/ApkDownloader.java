/*
 * Downloads a file over HTTP into a fixed path under the external storage Download directory and
 * reports percentage progress to a caller-supplied Handler. download runs the steps in order:
 * ensureDownloadDir creates the directory, openStream opens the connection and stores the content
 * length in a field, and saveToFile copies the stream, using that length and the stored handler
 * for each progress message. download returns 0 when the file was written and -1 when opening or
 * saving failed.
 */
package com.tencent.qqlive.mediaplayer.uicontroller;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.tencent.qqlive.mediaplayer.utils.LogUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ApkDownloader {
    private URL url = null;
    /**
     * Set by openStream from the response header; HttpURLConnection gives -1 when the server sends
     * no length, and progress is then reported as 0 until the final 100.
     */
    private int contentLength = 0;
    private boolean downloadSucceeded = false;
    private Handler handler; 
    /**
     * Message.what code carried by every progress message, both the per-chunk ones and the final
     * one.
     */
    private static int progressWhat = 7;
    

    public int download(Context context, String urlString, Handler handler) {
        ensureDownloadDir();
        
        // Must be stored before saveToFile runs, because every progress message is sent through
        // this field.
        this.handler = handler;
        
        InputStream inputStream;
        try {
            inputStream = openStream(context, urlString);
        } catch (IOException e1) {
            LogUtil.log("HttpDownload", 0, 50, "MediaPlayerMgr", "Download failed");
            e1.printStackTrace();
            return -1;
        }
        
        // saveToFile returns null on any write or close failure, which becomes -1 below; the input
        // stream is closed in both cases.
        File file = saveToFile(context, inputStream);
        try {
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (file == null) {
            return -1;
        }
        
        return 0;
    }
    
    public InputStream openStream(Context context, String urlString) throws IOException {
        
        // Sets the url and contentLength fields as side effects; a connection failure surfaces as
        // the IOException from getInputStream, which download turns into -1.
        url = new URL(urlString);
        HttpURLConnection httpUrlConnection = (HttpURLConnection)url.openConnection();
        InputStream inputStream = httpUrlConnection.getInputStream();
        contentLength = httpUrlConnection.getContentLength();
        return inputStream;
    }
    
    public File saveToFile(Context context, InputStream inputStream) {
        downloadSucceeded = false;
        File file = null;
        OutputStream outputStream = null;
        
        try {
            // where LimitPlayView looks for it
            file = new File(Environment.getExternalStorageDirectory() + "/Download/TencentVideo.apk");
            // An existing file at this path is deleted and recreated, so a previous download is
            // overwritten, not appended to.
            if (file.isFile()) {
                if (file.exists()) {
                    file.delete();
                }
            }
            file.createNewFile();
            outputStream = new FileOutputStream(file);
            
                    byte[] buf = new byte[1024];
                    int progressSize=0;
                    int numberRead = 0;
                    Message message;
                    // Reads in 1 KB chunks and sends one progress message per chunk read.
                    while ((numberRead = inputStream.read(buf)) != -1) {
                        progressSize += numberRead;
                        outputStream.write(buf, 0, numberRead);
                        
                        message = new Message();
                        message.what = progressWhat;
                        // Computed in long so progressSize * 100 cannot overflow int for files
                        // above about 21 MB; e.g. 1024 of 2048 bytes gives 50. An unknown (-1) or
                        // zero length yields 0.
                        message.arg1 = contentLength > 0 ? (int) (progressSize * 100L / contentLength) : 0;
                        handler.sendMessage(message);   
                    }
                        
                    outputStream.flush();
                    
                    downloadSucceeded = true;
        } catch (FileNotFoundException e) {
            LogUtil.log("HttpDownload", 0, 50, "MediaPlayerMgr", "download file not found exception");
            e.printStackTrace();
            downloadSucceeded = false;
        } catch (IOException e) {
            LogUtil.log("HttpDownload", 0, 50, "MediaPlayerMgr", "IO exception");
            e.printStackTrace();
            downloadSucceeded = false;
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    LogUtil.log("HttpDownload", 0, 50, "MediaPlayerMgr", "close io exception");
                    e.printStackTrace();
                    // A failed close also marks the download as failed, so even a fully written
                    // file is then reported as null.
                    downloadSucceeded = false;
                }
            }
        }
        if (!downloadSucceeded) {
            return null;
        }
        
        // The final 100 is sent only on success, so receivers see completion even when the length
        // was unknown and every earlier message carried 0.
        Message message = new Message();
        message.what = progressWhat;
        message.arg1 = 100;
        handler.sendMessage(message);   
        
        LogUtil.log("HttpDownload", 0, 50, "MediaPlayerMgr", "Download finished");
        
        return file;
    }
    
    public void ensureDownloadDir() {
        // Creates the same Download directory that saveToFile writes into; mkdirs also creates
        // missing parents, and its result is not checked, so a failure shows up later as an
        // IOException from createNewFile.
        File file = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS);
        if (!file.exists()) {
            file.mkdirs();
        }
    }
}
