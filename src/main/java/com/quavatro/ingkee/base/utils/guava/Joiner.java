package com.quavatro.ingkee.base.utils.guava;

/**
 * Guava-style joiner: Joiner.on(sep).useForNull("NULL").join(a, b).
 */
public class Joiner {

    private final String separator;
    private final String nullText;

    private Joiner(String separator, String nullText) {
        this.separator = separator;
        this.nullText = nullText;
    }

    public static Joiner on(String separator) {
        return new Joiner(separator, null);
    }

    /**
     * Null parts are written as nullText (without this, they are written as "null").
     */
    public Joiner useForNull(String nullText) {
        return new Joiner(separator, nullText);
    }

    public String join(Object first, Object second, Object... rest) {
        StringBuilder builder = new StringBuilder();
        builder.append(toString(first)).append(separator).append(toString(second));
        for (Object part : rest) {
            builder.append(separator).append(toString(part));
        }
        return builder.toString();
    }

    private String toString(Object part) {
        return part == null && nullText != null ? nullText : String.valueOf(part);
    }
}
