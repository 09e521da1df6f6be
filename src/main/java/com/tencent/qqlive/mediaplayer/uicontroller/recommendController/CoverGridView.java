/*
 * Builds one page of recommended covers as a grid of cells, each with a cover image and its title,
 * and turns touches on a cell into Messages for a Handler. The constructor picks one of two layout
 * builders by UIconfig.vipStyle. Both size the grid from the expanded flag and the screen
 * orientation, store each cell's position in RecommendInfo's cover list as its view id, and start
 * a CoverImageLoader for each cell. The touch and click listeners read that id back to find the
 * same cover item in info, so info must be set by a builder before any touch comes in.
 * CoverImageLoader fetches each image off the main thread, trying a memory cache, then a disk
 * cache, then HTTP, and falls back to a bundled asset.
 */
package com.tencent.qqlive.mediaplayer.uicontroller.recommendController;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qqlive.mediaplayer.config.UIconfig;
import com.tencent.qqlive.mediaplayer.info.recommend.RecommendInfo;
import com.tencent.qqlive.mediaplayer.report.Reporter;
import com.tencent.qqlive.mediaplayer.uicontroller.UIControllerListener;
import com.tencent.qqlive.mediaplayer.uicontroller.Utils;
import com.tencent.qqlive.mediaplayer.utils.CacheDirUtils;
import com.tencent.qqlive.mediaplayer.utils.FileUtils;
import com.tencent.qqlive.mediaplayer.utils.UrlHashUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class CoverGridView extends FrameLayout {

    private Context context;
    /**
     * Target for every Message this view sends; when null, onTouch ignores all touches and returns
     * false.
     */
    private Handler handler;
    /**
     * Chooses rowNum in both builders: true gives 6 and so 3 rows per page, false gives 4 and so 2
     * rows.
     */
    private boolean expanded = false;
    /**
     * Set by whichever builder runs; the listeners use it to turn a cell's view id back into its
     * cover item.
     */
    private RecommendInfo info;

    /**
     * The whole view tree is built here, so orientation, expanded and UIconfig.vipStyle are read
     * once; a later change needs a new instance to take effect.
     */
    public CoverGridView(Context context, RecommendInfo info, int page, UIControllerListener uilistener, Handler handler, boolean expanded) {
        super(context);
        this.context = context;
        this.handler = handler;
        this.expanded = expanded;
        if(UIconfig.vipStyle == true) {
            setupVipLayout(info, page);
        } else {
            setupLayout(info, page);
        }
    }

    /**
     * Decodes the bundled placeholder cover from assets and closes the stream even if decoding
     * throws. A missing asset raises IOException, and an undecodable one gives null from
     * BitmapFactory.
     */
    private Bitmap decodeDefaultCover() throws IOException {
        InputStream in = context.getAssets().open("tvk_recommend/" + "default.png");
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            in.close();
        }
    }

    /**
     * Lays out each cell as a text column holding the title and a VIP tag line, with the cover
     * image to its right, and stores info for the listeners.
     */
    private void setupVipLayout(RecommendInfo info, int page) {
        this.info = info;
        LinearLayout containerLayout = new LinearLayout(context);
        containerLayout.setOrientation(LinearLayout.VERTICAL);
        // The loop below builds rowNum / 2 rows, so rowNum counts twice the rows shown: 6 gives 3
        // rows and 4 gives 2.
        int rowNum;
        if (expanded == true) {
            rowNum = 6;
        } else {
            rowNum = 4;
        }
        // Number of cells in each row: one in portrait, two side by side in landscape.
        int lineNum;
        if (Utils.getOrientation(context) == Configuration.ORIENTATION_PORTRAIT) {
            lineNum = 1;
        } else {
            lineNum = 2;
        }
        for (int i = 0; i < rowNum / 2; i++) {
            LinearLayout item = new LinearLayout(context);
            item.setGravity(Gravity.TOP);
            item.setOrientation(LinearLayout.HORIZONTAL);
            for (int j = 0; j < lineNum; j++) {
                LinearLayout item2 = new LinearLayout(context);
                item2.setGravity(Gravity.CENTER);
                item2.setOrientation(LinearLayout.HORIZONTAL);
                // Index of this cell in the full cover list. Landscape, collapsed (rowNum 4), page
                // 1, i = 1, j = 1 gives 4 + 2 + 1 = 7. In portrait j stays 0 and each page holds
                // rowNum / 2 cells, so the indices are page*(rowNum/2) + i.
                int index = (page * (rowNum / 2) + i) * lineNum + j;
                item2.setId(index);
                // Every cell shares one listener, which tells cells apart only by the id set just
                // above.
                item2.setOnTouchListener(touchListener);

                ImageView image = new ImageView(context);
                image.setAdjustViewBounds(true);
                image.setMaxHeight(100);
                image.setMaxWidth(100);
                image.setScaleType(ScaleType.FIT_CENTER);

                // Each cell gets its own loader task. If the list has fewer items than this index,
                // get throws; the exception is caught here, so the cell keeps the placeholder and
                // no load starts.
                CoverImageLoader cil = new CoverImageLoader(image);
                try {
                    cil.execute(info.getCoverItemsList().get(index).getImageUrl());
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                // The placeholder is set right away, and the loader's onPostExecute replaces it
                // only when it gets a non-null bitmap. If this decode fails, the cell stays blank
                // until then.
                try{
                    image.setImageBitmap(decodeDefaultCover());
                }catch(IOException e){
                    e.printStackTrace();
                }

                TextView title = new TextView(context);
                title.setGravity(Gravity.CENTER_VERTICAL);
                title.setTextColor(Color.rgb(255, 255, 255));
                // A single portrait cell gets two title lines and a landscape cell gets three,
                // each cut with an ellipsis at the end.
                if(lineNum == 1) {
                    title.setLines(2);
                } else {
                    title.setLines(3);
                }
                title.setEllipsize(TruncateAt.END);
                if(Utils.getOrientation(context) == Configuration.ORIENTATION_PORTRAIT) {
                    title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);
                } else {
                    title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17f);
                }

                try {
                    title.setText(info.getCoverItemsList().get(index).getTitle());
                } catch (Exception e) {
                    e.printStackTrace();
                }


                LinearLayout item3 = new LinearLayout(context);
                item3.setGravity(Gravity.CENTER);
                item3.setOrientation(LinearLayout.VERTICAL);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                item3.addView(title, layoutParams);

                // Second line in a gold colour that holds the VIP tag text only for items whose
                // isVip is true, and is empty for all others.
                TextView title2 = new TextView(context);
                title2.setGravity(Gravity.TOP);
                title2.setTextColor(Color.rgb(225, 198, 103));
                title2.setEllipsize(TruncateAt.END);
                if(Utils.getOrientation(context) == Configuration.ORIENTATION_PORTRAIT) {
                    title2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f);
                } else {
                    title2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);
                }
                try {
                    if (info.getCoverItemsList().get(index).isVip() == true) {
                        title2.setText("示例影院VIP专享");
                    } else {
                        title2.setText("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                LinearLayout.LayoutParams layoutParams_title2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                item3.addView(title2, layoutParams_title2);

                // The text column is added to item2 before the image, so it sits on the left.
                // Portrait weights are 0.35 for text and 0.65 for image, landscape weights 0.4 and
                // 0.6, and every margin is scaled by Utils.density.
                LinearLayout.LayoutParams layoutParams2fortext;
                if(Utils.getOrientation(context) == Configuration.ORIENTATION_PORTRAIT) {
                    layoutParams2fortext = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 0.35f);
                    layoutParams2fortext.leftMargin = (int) (Utils.density * 15);
                    layoutParams2fortext.rightMargin = (int) (Utils.density * 10);
                    // UIconfig.settings.alignBottom moves the 5-unit gap from the top to the
                    // bottom; the image below applies the same rule so the two stay level.
                    if(UIconfig.settings.alignBottom == true) {
                        layoutParams2fortext.bottomMargin = (int) (Utils.density * 5);
                    }else {
                        layoutParams2fortext.topMargin = (int) (Utils.density * 5);
                    }
                } else {
                    layoutParams2fortext = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 0.4f);
                    // In landscape j is 0 for the left cell and 1 for the right one, so the left
                    // cell's text gets 20 on its outer side and the right cell's gets 10. The
                    // image margins below are chosen by the same j test.
                    if (j % 2 == 1) {
                        layoutParams2fortext.leftMargin = (int) (Utils.density * 10);
                    } else {
                        layoutParams2fortext.leftMargin = (int) (Utils.density * 20);
                    }
                    layoutParams2fortext.rightMargin = (int) (Utils.density * 10);
                    layoutParams2fortext.topMargin = (int) (Utils.density * 8);
                }
                item2.addView(item3,
                        layoutParams2fortext);

                LinearLayout.LayoutParams layoutParams2fortextimage;
                if(Utils.getOrientation(context) == Configuration.ORIENTATION_PORTRAIT) {
                    layoutParams2fortextimage = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 0.65f);
                    layoutParams2fortextimage.rightMargin = (int) (Utils.density * 15);
                    if(UIconfig.settings.alignBottom == true) {
                        layoutParams2fortextimage.bottomMargin = (int) (Utils.density * 5);
                    }else {
                        layoutParams2fortextimage.topMargin = (int) (Utils.density * 5);
                    }
                } else {
                    layoutParams2fortextimage = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 0.6f);
                    if (j % 2 == 1) {
                        layoutParams2fortextimage.rightMargin = (int) (Utils.density * 20);
                    } else {
                        layoutParams2fortextimage.rightMargin = (int) (Utils.density * 10);
                    }
                    layoutParams2fortextimage.topMargin = (int) (Utils.density * 8);
                }
                item2.addView(image, layoutParams2fortextimage);
                item.addView(
                        item2,
                        new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                                LayoutParams.MATCH_PARENT, 1.0f));
            }
            // Every row has weight 0.5, and because the weights are equal, the 2 or 3 rows share
            // the container height evenly.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 0.5f);
            layoutParams.gravity = Gravity.CENTER;
            containerLayout.addView(item, layoutParams);
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.TOP;
        addView(containerLayout, layoutParams);
    }

    /**
     * Builds the same grid with the same indexing as setupVipLayout, but puts the image on the
     * left of the title, has no VIP tag line, and uses 16 instead of 17 for the landscape title
     * size.
     */
    private void setupLayout(RecommendInfo info, int page) {
        this.info = info;
        LinearLayout containerLayout = new LinearLayout(context);
        containerLayout.setOrientation(LinearLayout.VERTICAL);
        int rowNum;
        if (expanded == true) {
            rowNum = 6;
        } else {
            rowNum = 4;
        }
        int lineNum;
        if (Utils.getOrientation(context) == Configuration.ORIENTATION_PORTRAIT) {
            lineNum = 1;
        } else {
            lineNum = 2;
        }
        for (int i = 0; i < rowNum / 2; i++) {
            LinearLayout item = new LinearLayout(context);
            item.setGravity(Gravity.TOP);
            item.setOrientation(LinearLayout.HORIZONTAL);
            for (int j = 0; j < lineNum; j++) {
                LinearLayout item2 = new LinearLayout(context);
                item2.setGravity(Gravity.CENTER);
                item2.setOrientation(LinearLayout.HORIZONTAL);

                // Portrait, expanded (rowNum 6), page 2, i = 1: (2 * 3 + 1) * 1 + 0 = 7, so page 2
                // covers indices 6 to 8.
                int index = (page * (rowNum / 2) + i) * lineNum + j;
                item2.setId(index);
                item2.setOnTouchListener(touchListener);

                ImageView image = new ImageView(context);
                image.setAdjustViewBounds(true);
                image.setMaxHeight(100);
                image.setMaxWidth(100);
                image.setScaleType(ScaleType.FIT_CENTER);
                CoverImageLoader cil = new CoverImageLoader(image);
                try {
                    cil.execute(info.getCoverItemsList().get(index).getImageUrl());
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                try{
                    image.setImageBitmap(decodeDefaultCover());
                }catch(IOException e){
                    e.printStackTrace();
                }

                TextView title = new TextView(context);
                title.setGravity(Gravity.CENTER_VERTICAL);
                title.setTextColor(Color.rgb(255, 255, 255));
                if(lineNum == 1) {
                    title.setLines(2);
                } else {
                    title.setLines(3);
                }
                title.setEllipsize(TruncateAt.END);
                if(Utils.getOrientation(context) == Configuration.ORIENTATION_PORTRAIT) {
                    title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);
                } else {
                    title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
                }

                try {
                    title.setText(info.getCoverItemsList().get(index).getTitle());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The image is added before the title, so it is on the left. Portrait gives weight
                // 0.65 to the image and 0.35 to the title; landscape splits them 0.5 and 0.5.
                LinearLayout.LayoutParams layoutParamsfortextimage;
                if(Utils.getOrientation(context) == Configuration.ORIENTATION_PORTRAIT) {
                    layoutParamsfortextimage = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 0.65f);
                    layoutParamsfortextimage.leftMargin = (int) (Utils.density * 15);
                    if(UIconfig.settings.alignBottom == true) {
                        layoutParamsfortextimage.bottomMargin = (int) (Utils.density * 5);
                    }else {
                        layoutParamsfortextimage.topMargin = (int) (Utils.density * 5);
                    }
                } else {
                    layoutParamsfortextimage = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 0.5f);
                    // The right landscape cell (j 1) keeps only a 5-unit left gap before its
                    // image, while the left cell gets 20 from the screen edge.
                    if (j % 2 == 1) {
                        layoutParamsfortextimage.leftMargin = (int) (Utils.density * 5);
                    } else {
                        layoutParamsfortextimage.leftMargin = (int) (Utils.density * 20);
                    }
                    layoutParamsfortextimage.topMargin = (int) (Utils.density * 8);
                }
                item2.addView(image,
                        layoutParamsfortextimage);

                LinearLayout.LayoutParams layoutParamsfortext;
                if(Utils.getOrientation(context) == Configuration.ORIENTATION_PORTRAIT) {
                    layoutParamsfortext = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 0.35f);
                    layoutParamsfortext.leftMargin = (int) (Utils.density * 10);
                    layoutParamsfortext.rightMargin = (int) (Utils.density * 15);
                    if(UIconfig.settings.alignBottom == true) {
                        layoutParamsfortext.bottomMargin = (int) (Utils.density * 5);
                    }else {
                        layoutParamsfortext.topMargin = (int) (Utils.density * 5);
                    }
                } else {
                    layoutParamsfortext = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 0.5f);
                    layoutParamsfortext.leftMargin = (int) (Utils.density * 20);
                    layoutParamsfortext.rightMargin = (int) (Utils.density * 20);
                    layoutParamsfortext.topMargin = (int) (Utils.density * 8);
                }
                item2.addView(
                        title,
                        layoutParamsfortext);
                        
                item.addView(
                        item2,
                        new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0f));
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 0.5f);
            layoutParams.gravity = Gravity.CENTER;
            containerLayout.addView(item, layoutParams );
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.TOP;
        addView(containerLayout, layoutParams );
    }

    /**
     * Forwards touches on a cell to handler as Messages with what 11 or 10. arg1 carries the
     * cell's view id, and obj carries the matching cover item when the list has one.
     */
    OnTouchListener touchListener = new OnTouchListener(){

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Ids above 24 are ignored. For example, landscape, expanded, page 4, i = 0 and j = 1
            // gives (12 + 0) * 2 + 1 = 25, which is dropped.
            if(v.getId()>24){
                return false;
            }

            if (handler == null) {
                return false;
            }

            // Only in VIP style are DOWN, UP and CANCEL consumed. Returning true for DOWN makes
            // this view receive the rest of the gesture, including the UP or CANCEL that ends it.
            if(UIconfig.vipStyle == true) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // On DOWN, obj is the cell's cover item. If the lookup throws, for example
                        // because the id is past the end of the list, obj is null and the message
                        // is still sent.
                        Message msg = new Message();
                        msg.what = 11;
                        msg.arg1 = v.getId();
                        try {
                            msg.obj = info.getCoverItemsList().get(v.getId());
                        } catch (Exception e) {
                            msg.obj = null;
                        }
                        handler.sendMessage(msg);
                        return true;

                    case MotionEvent.ACTION_UP:
                        // UP sends what 10 without arg1 or obj, so the receiver must take the item
                        // from the earlier DOWN message.
                        Message msg2 = new Message();
                        msg2.what = 10;
                        handler.sendMessage(msg2);
                        return true;
                    case MotionEvent.ACTION_CANCEL:
                        // CANCEL repeats what 11 with the id but a null obj, which sets it apart
                        // from the DOWN message.
                        Message msg3 = new Message();
                        msg3.what = 11;
                        msg3.arg1 = v.getId();
                        msg3.obj = null;
                        handler.sendMessage(msg3);
                        return true;
                }
            }

            // Reached by any other action in VIP style, such as MOVE, and by every event
            // otherwise. It sends the same what 11 message as DOWN.
            Message msg = new Message();
            msg.what = 11;
            msg.arg1 = v.getId();
            try {
                msg.obj = info.getCoverItemsList().get(v.getId());
            } catch (Exception e) {
                msg.obj = null;
            }
            handler.sendMessage(msg);
            // Returning false leaves the event unconsumed, so outside VIP style this cell may not
            // receive the rest of the gesture.
            return false;
        }

    };

    /**
     * Sends what 10 with the clicked cell's cover item, then reports the click with the request
     * vid, that item's cover id and the rtype. A failed lookup throws before anything is sent, and
     * the exception is only logged.
     */
    OnClickListener clickListener = new OnClickListener(){

        @Override
        public void onClick(View view) {
            try{
                RecommendInfo.CoverItem item = info.getCoverItemsList()
                        .get(view.getId());
                Message msg = new Message();
                msg.what = 10;
                msg.obj = item;
                handler.sendMessage(msg);
                Reporter.report("finish_recommend_click",
                        "vid",info.getRequestVid(),
                        "rlist",
                        info.getCoverItemsList().get(view.getId()).getCoverId(),
                        "rtype",
                        info.getRtype());

            }catch(Exception e){
                e.printStackTrace();
            }
        }
    };

    /**
     * Loads one cover off the main thread and shows it in the ImageView passed to the constructor.
     * Each instance is executed once, with the image URL as its only parameter.
     */
    class CoverImageLoader extends AsyncTask<String, Integer, Bitmap> {
        private ImageView imageView;
        /**
         * Set from params[0] in loadBitmap on the background thread and not read anywhere else in
         * this class.
         */
        private String url;

        public CoverImageLoader(ImageView imageview) {
            imageView = imageview;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            return loadBitmap(params);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            showBitmap(bitmap);
        }

        /**
         * Tries the process-wide BitmapCache by URL first and goes to downloadBitmap only on a
         * miss. downloadBitmap itself falls back to the placeholder, so the result is null only if
         * that decode fails too.
         */
        protected Bitmap loadBitmap(String... params) {
            Bitmap tmpBitmap = null;
            url = params[0];
            tmpBitmap = BitmapCache.getInstance().get(url);
            if (tmpBitmap == null) {
                tmpBitmap = downloadBitmap(url);
            }
            return tmpBitmap;
        }

        /**
         * A null bitmap leaves the placeholder that the builder set in place.
         */
        protected void showBitmap(Bitmap bitmap) {
            if (bitmap != null) {
                if (imageView != null) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        }

        /**
         * The disk cache file is named by UrlHashUtils.hash of the URL inside the "recommend"
         * cache directory, so the same URL maps to the same file across loads and survives process
         * restarts.
         */
        private Bitmap downloadBitmap(String imageUrl) {
            final String FILENAME = UrlHashUtils.hash(imageUrl);
            File file = CacheDirUtils.getCacheFile(context, "recommend",
                    FILENAME);
            Bitmap bitmap = null;
            // The network is used only when no cache file exists. An existing file is trusted as
            // complete and decoded directly below.
            if (false == file.exists()) {
                HttpURLConnection urlConnection = null;
                BufferedInputStream in = null;
                BufferedOutputStream out = null;
                try {
                    File file_dir_cache = CacheDirUtils.getCacheFile(context,
                            "recommend", UrlHashUtils.hash(imageUrl));

                    // If FileUtils.prepareFile returns false, nothing is downloaded. decodeFile
                    // then finds no file, returns null, and the placeholder is used.
                    if (true == FileUtils.prepareFile(file_dir_cache)) {
                        urlConnection = (HttpURLConnection) (new URL(imageUrl))
                                .openConnection();
                        // The connection times out after 5 seconds and each read after 15 seconds.
                        // A timeout is an exception and goes to the catch below.
                        urlConnection.setConnectTimeout(5000);
                        urlConnection.setReadTimeout(15000);
                        in = new BufferedInputStream(
                                urlConnection.getInputStream());
                        out = new BufferedOutputStream(new FileOutputStream(
                                file_dir_cache));
                        // Copies the body to the cache file in chunks of 1024 bytes until read
                        // returns -1 at the end of the stream.
                        byte[] data = new byte[1024];
                        int numBytesRead = 0;
                        while ((numBytesRead = in.read(data)) != -1) {
                            out.write(data, 0, numBytesRead);
                            out.flush();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Removes a partly written file so that a later load does not find it and
                    // treat it as a complete cached image.
                    file.delete();
                } finally {
                    // Streams and the connection are released on both success and failure; an
                    // IOException while closing is only logged.
                    try {
                        if (null != in) {
                            in.close();
                        }
                        if (null != out) {
                            out.close();
                        }
                        if (null != urlConnection) {
                            urlConnection.disconnect();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            if (null != imageUrl) {
                // A cached copy that decodes is stored in BitmapCache, so the next request for the
                // same URL skips both disk and network.
                bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                if (bitmap != null) {
                    BitmapCache.getInstance().put(imageUrl, bitmap);
                    return bitmap;
                }
            }
            // The placeholder fallback is not put in BitmapCache, so a later load of this URL
            // tries the disk file again.
            try{
                bitmap = decodeDefaultCover();
            }catch(IOException e){
                e.printStackTrace();
            }
            return bitmap;
        }
    }
}
