package com.tencent.qqlive.mediaplayer.uicontroller;

/**
 * 选集: one episode of PlayInfo's list.
 */
public class EpisodeInfo {
}
