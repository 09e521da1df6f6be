package com.quavatro.ingkee.h5container.api;

import java.io.Serializable;

/**
 * What an H5 page is opened with: the page URL and the title shown until the page sets its own.
 * Serializable, because InKeH5Activity.openLink passes it as the intent extra "WEBKIT_PARAMS".
 */
public class InKeH5Params implements Serializable {

    private static final long serialVersionUID = 1L;

    private String url;
    private String title;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * VasSonic page preloading is not part of this container, so the base params always answer
     * false; InKeH5DialogParams keeps its own settable flag.
     */
    public boolean isVasSonicControl() {
        return false;
    }
}
