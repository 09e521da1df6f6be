package com.wellara.gaia.autor.view.view;

import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.wellara.gaia.R;
import com.wellara.gaia.mainpage.details.DetailsTestBase;
import com.wellara.gaia.mainpage.details.VideoDetailsActivity;

import org.junit.Test;

import static org.junit.Assert.*;

public class AutorDetailActivityTest extends DetailsTestBase {

    @Test
    public void aCardsAvatarOpensTheAuthorsPageWithTheirVideosPagedAndAVideoOpensItsDetails() {
        network(ConnectivityManager.TYPE_WIFI);
        AutorDetailActivity author = tap(homeCard("v1001").findViewById(R.id.user_head_icon), AutorDetailActivity.class).get();
        waitFor(() -> text(author, R.id.tv_autordetail_nickname).equals("小鹿"));
        assertEquals("每天分享一点快乐 作品 2 播放总数 200 获赞总数 0", text(author, R.id.tv_autordetail_autor_sign) + " "
                + text(author, R.id.tv_autordetail_number_video) + " " + text(author, R.id.tv_autordetail_total_amount_of_play)
                + " " + text(author, R.id.tv_total_collection));
        SimpleDraweeView avatar = author.findViewById(R.id.sdm_autordetail_autorhead);
        assertTrue(avatar.getController().toString().contains(server.url() + "/files/cover/u10001.png"));

        RecyclerView videos = author.findViewById(R.id.rv_autordetail);
        waitFor(() -> videos.findViewHolderForAdapterPosition(2) != null);
        assertEquals("清晨的西湖", text(videos.findViewHolderForAdapterPosition(1).itemView, R.id.item_video_name));
        assertEquals("猫咪第一次见雪", text(videos.findViewHolderForAdapterPosition(2).itemView, R.id.item_video_name));
        // the pages go on from page 0 until one comes back empty
        waitFor(() -> "1".equals(server.lastParams("/gaia/feed/profile/show").get("page")));
        assertEquals(3, videos.getAdapter().getItemCount());

        VideoDetailsActivity details = tap(videos.findViewHolderForAdapterPosition(2).itemView, VideoDetailsActivity.class).get();
        assertEquals("v1003 author", details.getIntent().getStringExtra("video_details_id") + " " + details.getIntent().getStringExtra("video_tab"));
    }
}
