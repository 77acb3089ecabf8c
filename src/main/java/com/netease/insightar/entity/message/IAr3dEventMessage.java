/*
 * Defines the shared event-type codes and the two accessors that every AR 3D event message
 * exposes.
 */
package com.netease.insightar.entity.message;

/**
 * The codes fall into three groups: 100 to 115 for app-level actions such as closing, reloading,
 * audio, capture, sharing and tracking; 301 to 307 for model events; and 500 for script callbacks.
 * Because the numbers are not contiguous across groups, a new code must not reuse any existing
 * value. type() returns one of these codes, and version() returns the message interface version
 * given to the constructor.
 */
public interface IAr3dEventMessage {

    /**
     * 执行3d脚本.
     */
    int TYPE_EXECUTE_SCRIPTS = 100;

    /**
     * 关闭ar.
     */
    int TYPE_CLOSE_AR = 101;

    /**
     * 重启ar.
     */
    int TYPE_RELOAD_AR = 102;

    /**
     * 播放声音.
     */
    int TYPE_PLAY_MUSIC = 103;

    /**
     * 暂停音乐.
     */
    int TYPE_PAUSE_MUSIC = 104;

    /**
     * 停止音频播放.
     */
    int TYPE_STOP_MUSIC = 105;

    /**
     * 开始录音.
     */
    int TYPE_START_RECORD_AUDIO = 106;

    /**
     * 停止录音.
     */
    int TYPE_STOP_RECORD_AUDIO = 107;

    /**
     * 跳转到某个url.
     */
    int TYPE_OPEN_URL = 108;

    /**
     * 检测环境.
     */
    int TYPE_DETECT_ENVIRONMENT = 109;

    /**
     * 截屏.
     */
    int TYPE_SCREENSHOT = 110;

    /**
     * 分享.
     */
    int TYPE_SHARE = 111;

    /**
     * 录屏开始.
     */
    int TYPE_SCREEN_RECORD_START = 112;

    /**
     * 录屏结束.
     */
    int TYPE_SCREEN_RECORD_STOP = 113;

    /**
     * 拍照.
     */
    int TYPE_TAKE_PICTURE = 114;

    /**
     * 采集数据.
     */
    int TYPE_DATA_TRACKER = 115;

    /**
     * 回调类型.
     */
    int TYPE_CALLBACK_SCRIPT = 500;

    /**
     * 模型加载.
     */
    int TYPE_MODEL_LOAD = 301;

    /**
     * 模型切换.
     */
    int TYPE_MODEL_SWITCH = 302;

    /**
     * 模型卸载.
     */
    int TYPE_MODEL_UNLOAD = 303;

    /**
     * 模型卸载所有.
     */
    int TYPE_MODEL_UNLOAD_ALL = 304;

    /**
     * 场景中选中模型.
     */
    int TYPE_MODEL_SELECTED = 305;

    /**
     * 取消选中模型.
     */
    int TYPE_MODEL_DESELECTED = 306;

    /**
     * 场景中模型数量.
     */
    int TYPE_MODEL_COUNT_IN_SCENE = 307;

    /**
     * 获取消息接口版本号.
     *
     * @return 消息版本号
     */
    int version();

    /**
     * 获取事件类型.
     *
     * @return 事件类型
     */
    int type();
}
