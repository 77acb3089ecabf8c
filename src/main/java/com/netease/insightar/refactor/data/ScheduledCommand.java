/*
 * Pairs an integer command code with an integer time and a text string, which Gson maps from the
 * keys command, time and text. It is a plain value holder.
 */
package com.netease.insightar.refactor.data;

import com.google.gson.annotations.SerializedName;

public class ScheduledCommand {

  @SerializedName("command")
  private int command;

  @SerializedName("time")
  private int time;

  @SerializedName("text")
  private String text;

  public int getCommand() {
    return command;
  }

  public void setCommand(int command) {
    this.command = command;
  }

  public void setText(String text) {
    this.text = text;
  }

  public int getTime() {
    return time;
  }

  public void setTime(int time) {
    this.time = time;
  }

  public String getText() {
    return text;
  }
}
