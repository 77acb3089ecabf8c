/*
 * Describes a download as an expiry value plus a list of files, each with a name, digest and size,
 * read by Gson from the keys expire, files, digest, name and size. The class only stores these
 * values and never checks a digest or compares expire with a clock.
 */
package com.netease.insightar.refactor.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DownloadManifest {

  @SerializedName("expire")
  private long expire;

  @SerializedName("files")
  private List<ManifestFile> files;

  public long getExpire() {
    return expire;
  }

  public void setExpire(long expire) {
    this.expire = expire;
  }

  public void setFiles(List<ManifestFile> files) {
    this.files = files;
  }

  public List<ManifestFile> getFiles() {
    return files;
  }

  /**
   * ManifestFile is an inner, non-static class, so building one by hand needs an enclosing
   * DownloadManifest instance.
   */
  public class ManifestFile {

    @SerializedName("digest")
    private String digest;

    @SerializedName("name")
    private String name;

    @SerializedName("size")
    private long size;

    public String getDigest() {
      return digest;
    }

    public void setSize(long size) {
      this.size = size;
    }

    public void setDigest(String digest) {
      this.digest = digest;
    }

    public String getName() {
      return name;
    }

    public void setName(String name) {
      this.name = name;
    }

    public long getSize() {
      return size;
    }
  }
}
