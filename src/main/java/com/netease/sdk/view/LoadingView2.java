/*
 * Plain data holder with public fields for a name, a checksum string and a File, and no behavior.
 */
package com.netease.sdk.view;

import java.io.File;

public class LoadingView2 {
    public String fileName;
    public String checksum;
    public File file;
}
