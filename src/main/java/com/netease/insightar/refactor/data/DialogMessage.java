/*
 * Holds a dialog's title, body text and one button label, which Gson fills from the JSON keys
 * content, title and button1. Each field is a plain getter and setter pair with no checks.
 */
package com.netease.insightar.refactor.data;

import com.google.gson.annotations.SerializedName;

public class DialogMessage {

  @SerializedName("content")
  private String content;

  @SerializedName("title")
  private String title;

  @SerializedName("button1")
  private String button1;

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getButton1() {
    return button1;
  }

  public void setButton1(String button1) {
    this.button1 = button1;
  }

  public String getContent() {
    return content;
  }

  public void setContent(String content) {
    this.content = content;
  }
}
