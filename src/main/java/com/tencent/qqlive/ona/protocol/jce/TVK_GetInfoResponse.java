package com.tencent.qqlive.ona.protocol.jce;

import java.util.ArrayList;
import java.util.List;

/**
 * A getvinfo answer, under the protocol's short field names: b the result, c the video, d its
 * formats, e the URL nodes of the chosen format.
 */
public class TVK_GetInfoResponse {

    public TVK_Result b = new TVK_Result();
    public TVK_VideoItem c = new TVK_VideoItem();
    public List<TVK_FormatItem> d = new ArrayList<TVK_FormatItem>();
    public List<TVK_URLNode> e = new ArrayList<TVK_URLNode>();
}
