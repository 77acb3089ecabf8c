package com.netease.insightar.refactor.profile;

import com.netease.ai.gson.a.c_2;

/**
 * Holder for a name, an avatar string and an intro; each stays null until set.
 */
public class UserProfile {

  @c_2(a = "name")
  private String name;

  @c_2(a = "avatar")
  private String avatar;

  @c_2(a = "intro")
  private String intro;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getAvatar() {
    return avatar;
  }

  public void setAvatar(String avatar) {
    this.avatar = avatar;
  }

  public String getIntro() {
    return intro;
  }

  public void setIntro(String intro) {
    this.intro = intro;
  }
}
