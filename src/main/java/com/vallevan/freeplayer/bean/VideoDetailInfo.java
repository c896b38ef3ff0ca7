package com.vallevan.freeplayer.bean;

/**
 * Declared on the video screen but not used yet.
 */
public class VideoDetailInfo {
}
