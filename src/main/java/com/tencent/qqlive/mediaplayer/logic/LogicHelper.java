package com.tencent.qqlive.mediaplayer.logic;

import java.util.Arrays;
import java.util.List;

public class LogicHelper {

    private static final List<String> SUFFIXES = Arrays.asList("msd", "sd", "mp4", "hd", "shd", "fhd");

    /**
     * The definitions a cached file may be kept under, lowest first.
     */
    public static List<String> getSuffixes() {
        return SUFFIXES;
    }
}
