package com.quavatro.ingkee.h5container;

import org.junit.Test;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;

/**
 * The ids that h5container/R.java fixes are the ones aapt gives the app's resources (public.xml).
 * aapt 1 can't keep its attr and anim ids (attr must be type 0x7f01 there): README says so.
 */
public class RIdsTest {

    @Test
    public void generatedIdsEqualTheFixedOnes() throws Exception {
        int checked = 0;
        for (String type : new String[]{"color", "dimen", "drawable", "id", "layout", "string", "style"}) {
            Class<?> fixed = Class.forName("com.quavatro.ingkee.h5container.R$" + type);
            Class<?> generated = Class.forName("com.wellara.gaia.R$" + type);
            for (Field field : fixed.getFields()) {
                assertEquals(type + "/" + field.getName(), field.getInt(null),
                        generated.getField(field.getName()).getInt(null));
                checked++;
            }
        }
        assertEquals(116, checked);
    }
}
