package com.netease.insightar.refactor.data;

import com.netease.ai.gson.a.c_2;

/**
 * Holder for a command code, a time and a text; both ints stay 0 until set.
 */
public class ScheduledCommand {

  @c_2(a = "command")
  private int command;

  @c_2(a = "time")
  private int time;

  @c_2(a = "text")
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
