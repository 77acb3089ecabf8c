/*
 * Stores five free-form strings that describe a profile entry: title, subtitle, location, category
 * and tag. Unlike the nearby Gson models it has no SerializedName annotations, so any Gson mapping
 * uses the field names themselves.
 */
package com.netease.insightar.refactor.profile;

public class ProfileDetail {

  private String title;

  private String subtitle;

  private String location;

  private String category;

  private String tag;

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getSubtitle() {
    return subtitle;
  }

  public void setSubtitle(String subtitle) {
    this.subtitle = subtitle;
  }

  public String getLocation() {
    return location;
  }

  public void setLocation(String location) {
    this.location = location;
  }

  public String getCategory() {
    return category;
  }

  public void setCategory(String category) {
    this.category = category;
  }

  public String getTag() {
    return tag;
  }

  public void setTag(String tag) {
    this.tag = tag;
  }
}
