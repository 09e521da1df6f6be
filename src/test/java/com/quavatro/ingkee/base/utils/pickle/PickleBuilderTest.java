package com.quavatro.ingkee.base.utils.pickle;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.reflect.TypeToken;
import com.quavatro.ingkee.base.utils.GlobalContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class PickleBuilderTest {

    static class Share {
        String title;
        List<String> images;
    }

    private Writer writer;

    @Before
    public void setUp() {
        GlobalContext.setApplication(RuntimeEnvironment.getApplication());
        // the storage the default reader reads: the "pickle" preferences
        final SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences("pickle", Context.MODE_PRIVATE);
        writer = new Writer() {
            @Override
            public void write(String key, String value) {
                prefs.edit().putString(key, value).commit();
            }
        };
    }

    @Test
    public void storesValuesAndReadsThemBackAlsoFromANewInstance() {
        Pickle pickle = new PickleBuilder().setWriter(writer).build();
        Share share = new Share();
        share.title = "邀请好友";
        share.images = Arrays.asList("a.png", "b.png");
        pickle.put("share", share);
        pickle.put("count", 3);

        Share read = (Share) pickle.get("share", Share.class);
        assertEquals("邀请好友", read.title);
        assertEquals(Arrays.asList("a.png", "b.png"), read.images);

        Pickle again = new PickleBuilder().build();
        Share reread = (Share) again.get("share", Share.class);
        assertEquals("邀请好友", reread.title);
        assertEquals(Arrays.asList("a.png", "b.png"), reread.images);
        assertEquals(3, again.get("count", Integer.class));
        pickle.put("images", share.images);
        assertEquals(share.images, again.get("images", new TypeToken<List<String>>() {}.getType()));
        assertNull(again.get("missing", Share.class));
    }
}
