package com.netease.insightar.ar;

/**
 * An anchor the AR engine found or tracks: its name, kind, whether it is valid, and its
 * position, rotation and extent in the scene. Filled by the native engine.
 */
public class InsightARAnchorData {
    public String identifier;
    public int type;
    public int isValid;
    public float[] center = new float[3];
    public float[] rotation = new float[4];
    public float[] extent = new float[3];
}
