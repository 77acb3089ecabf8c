/*
 * Defines integer message types for AR functions such as scripts, music, audio and screen
 * recording, sharing, models and callbacks, plus script function name strings. A message carries a
 * version, a type, and either positional or keyed parameters. A static default version is
 * overwritten by each constructor that takes an explicit version and is read by the one that does
 * not. So the version of an unversioned message depends on which versioned message was built last.
 */
package com.netease.insightar.ar;

import java.util.HashMap;

public class InsightARMessage {

  /**
   * 内置提示信息
   */
  @Deprecated
  public static final int INNER_SCREEN_RECORD_START = 10001;
  /**
   * These deprecated values share the 10000 range with FUNC_SHOW_TOAST and FUNC_SHOW_DIALOG, but
   * isInnerType does not count them.
   */
  @Deprecated
  public static final int INNER_SCREEN_RECORD_STOP = 10002;
  @Deprecated
  public static final int INNER_SCREENSHOT = 10003;
  /**
   * 资产功能(脚本)函数
   */
  public static final int FUNC_EXCUTE_SCRIPTS = 100;
  /**
   * 重新加载ar内容或者界面
   */
  public static final int FUNC_RELOAD_AR = 102;
  /**
   * 播放音乐
   */
  public static final int FUNC_PLAY_MUSIC = 103;
  /**
   * 关闭ar页面
   */
  public static final int FUNC_CLOSE_AR = 101;
  /**
   * 暂停音乐
   */
  public static final int FUNC_PAUSE_MUSIC = 104;
  /**
   * 停止音乐
   */
  public static final int FUNC_STOP_MUSIC = 105;
  /**
   * 开始录音
   */
  public static final int FUNC_START_RECORD_AUDIO = 106;
  /**
   * 停止录音
   */
  public static final int FUNC_STOP_RECORD_AUDIO = 107;
  /**
   * 打开网页
   */
  public static final int FUNC_OPEN_URL = 108;
  /**
   * 检测环境
   */
  public static final int FUNC_DETECT_ENVIRONMENT = 109;
  /**
   * 截屏
   */
  public static final int FUNC_SCREENSHOT = 110;
  /**
   * 分享
   */
  public static final int FUNC_SHARE = 111;
  /**
   * 录屏开始
   */
  public static final int FUNC_SCREEN_RECORD_START = 112;
  /**
   * 录屏结束
   */
  public static final int FUNC_SCREEN_RECORD_STOP = 113;
  /**
   * 拍照
   */
  public static final int FUNC_TAKE_PICTURE = 114;
  /**
   * FUNC_DATA_TRACKER continues the 100-based function sequence.
   */
  public static final int FUNC_DATA_TRACKER = 115;
  /**
   * These two values are the only ones isInnerType reports as inner.
   */
  public static final int FUNC_SHOW_TOAST = 10005;
  public static final int FUNC_SHOW_DIALOG = 10006;
  /**
   * 版本号
   */
  public int version;
  /**
   * 类型
   */
  public int type;
  /**
   * 具体的调用参数
   */
  public String[] params;  //function params

  /**
   * Set only by the HashMap constructor. The String[] constructors leave it null, and the HashMap
   * constructor leaves params null, so readers must check which of the two a message carries.
   */
  public HashMap<String, String> hashParams;
  /**
   * 模型相关消息
   */
  public static final int MODEL_LOAD = 301;
  public static final int MODEL_SWITCH = 302;
  public static final int MODEL_UNLOAD = 303;
  public static final int MODEL_UNLOAD_ALL = 304;
  public static final int MODEL_SELECTED = 305;
  public static final int MODEL_DESELECTED = 306;
  public static final int MODEL_COUNT_IN_SCENE = 307;
  /**
   * 回调脚本
   */
  public static final int CALLBACK_SCRIPT = 500;

  /**
   * 未指定版本时使用的版本号，取最近一次指定的版本
   */
  private static int defaultVersion = 10500;

  /**
   * Stores the given version both on this message and as the static default. For example, after
   * new InsightARMessage(10600, type, map), a later new InsightARMessage(type, params) gets
   * version 10600.
   */
  public InsightARMessage(int version, int type, HashMap<String, String> params) {
    this.version = version;
    defaultVersion = version;
    this.type = type;
    this.hashParams = params;
  }

  public InsightARMessage(int version, int type, String[] params) {
    this.version = version;
    defaultVersion = version;
    this.type = type;
    this.params = params;
  }

  /**
   * Reads the shared static default: 10500 until any versioned constructor runs, then the version
   * most recently passed to one.
   */
  public InsightARMessage(int type, String[] params) {
    this.version = defaultVersion;
    this.type = type;
    this.params = params;
  }

  /**
   * 是否为内置类型（提示框或对话框）
   */
  public static boolean isInnerType(int type) {
    // True only for 10005 and 10006. The deprecated 10001 to 10003 values return false.
    return type == FUNC_SHOW_DIALOG || type == FUNC_SHOW_TOAST;
  }

  /**
   * RESET_ALGO sits next to CALLBACK_SCRIPT in the 500 range.
   */
  public static final int RESET_ALGO = 501;

  /**
   * Script function name strings. No code in this class reads them.
   */
  public static final String SCRIPT_SELECT_MODEL = "g_SelectModel";
  public static final String SCRIPT_DESELECT_MODEL = "g_DeSelectModel";
  public static final String SCRIPT_LOAD_MODEL = "g_LoadModel";
  public static final String SCRIPT_DELETE_MODEL = "g_DeleteModel";
  public static final String SCRIPT_UNLOAD_ALL_MODEL = "g_RemoveAllModels";
  public static final String SCRIPT_SHOW_TEXT = "g_ShowText";

  public static final String SCRIPT_SHOW_MODEL_INFO = "g_ShowModelInfo";
  public static final String SCRIPT_SCREEN_SHOT = "g_ScreenShot";
  public static final String SCRIPT_SHARE = "g_Share";

  public static final String SCRIPT_FINISH_SHARE = "g_FinishSharing";
  public static final String SCRIPT_GIVEUP_SHARE = "g_GiveUpSharing";
  public static final String SCRIPT_RECORED_AUDIO_RESULT = "g_RecordResult";

  public static final String SCRIPT_SAVE_USER_INFO = "g_SaveUserInfo";
  public static final String SCRIPT_SET_USER_INFO = "g_SetUserInfo";
}
