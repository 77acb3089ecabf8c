/*
 * Holds a user's name, avatar and intro text, which Gson binds to the JSON keys name, avatar and
 * intro. It does no checking or conversion.
 */
package com.netease.insightar.refactor.profile;

import com.google.gson.annotations.SerializedName;

public class UserProfile {

  @SerializedName("name")
  private String name;

  @SerializedName("avatar")
  private String avatar;

  @SerializedName("intro")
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
