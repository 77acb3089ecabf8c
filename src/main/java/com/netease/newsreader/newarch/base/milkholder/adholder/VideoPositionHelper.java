/*
 * Keeps an in-memory map from a string key to a saved playback position and duration, and turns
 * playback progress into a width-to-height ratio. Callers save a PositionInfo under a key, later
 * query it by the same key, and clear2 empties the map. The map is static and is created in the
 * private constructor, which runs when getInstance first builds the instance.
 */
package com.netease.newsreader.newarch.base.milkholder.adholder;

import com.netease.cm.core.log.Logger;
import com.netease.newsreader.common.utils.validation.DataUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 播放记录管理
 */
public class VideoPositionHelper {

	private static final String TAG = "VideoWindowHelper";

	/**
	 * Immutable pair of a playback position and its total duration, in whatever unit the caller
	 * passes.
	 */
	public static class PositionInfo {
		private long position;
		private long duration;

		public PositionInfo(long position, long duration) {
			this.position = position;
			this.duration = duration;
		}

		public long getPosition() {
			return position;
		}

		public long getDuration() {
			return duration;
		}
	}

	private static Map<String, PositionInfo> positionMap;

	private VideoPositionHelper() {
		positionMap = new HashMap<>();
	}

	public static VideoPositionHelper instance;

	public static VideoPositionHelper getInstance() {
		if (instance == null) {
			instance = new VideoPositionHelper();
		}
		return instance;
	}

	/**
	 * 保存播放位置
	 */
	public void savePosition(String key, PositionInfo pbi) {
		// Entries that DataUtils.valid rejects are logged and dropped; a valid key replaces any
		// earlier entry for it.
		if (!DataUtils.valid(key) || !DataUtils.valid(pbi)) {
			Logger.log(TAG, "saveInfo   data invalid return ");
			return;
		}
		Logger.log(TAG, "saveInfo   key: " + key + "  pos: " + pbi.getPosition() + "  duration: " + pbi.getDuration());
		positionMap.put(key, pbi);
	}

	/**
	 * 返回key这个文件返回上次播放位置
	 */
	public PositionInfo queryPosition(String key) {
		// Returns null when nothing was saved for the key, so callers must check before reading
		// it.
		PositionInfo pbi = positionMap.get(key);
		if (pbi == null) {
			Logger.log(TAG, "queryInfo   key: " + key + "  query null ");
		} else {
			Logger.log(TAG, "queryInfo   key: " + key + "  pos: " + pbi.getPosition() + "  duration: " + pbi.getDuration());
		}
		return pbi;
	}

	/**
	 * 清除保存的播放位置
	 */
	public void clear2() {
		Logger.log(TAG, "clear() ");
		positionMap.clear();
	}

	/**
	 * 根据播放进度计算宽高比
	 */
	public float getWidthHeightRatio(long position, long duration) {
		// A non-positive position or duration gives 3, the same ratio as zero progress.
		if (position <= 0 || duration <= 0) {
			return 3;
		} else {
			// Progress ramps from 0 to 1 over a 200-unit window around one third of the duration,
			// stays at 1 until a window around two thirds, then ramps back to 0; with duration
			// 10000 the windows are 3200–3400 and 6500–6700, so position 3300 gives 0.5.
			float pos1 = 0.33f * duration - 100;
			float pos2 = 0.33f * duration + 100;
			float pos3 = 0.66f * duration - 100;
			float pos4 = 0.66f * duration + 100;

			float progress = 0f;
			if (position < pos1) {
				progress = 0f;
			} else if (position < pos2) {
				progress = (position - pos1) / 200;
			} else if (position < pos3) {
				progress = 1f;
			} else if (position < pos4) {
				progress = 1f - (position - pos3) / 200;
			} else {
				progress = 0f;
			}

			if (progress < 0) {
				return 3;
			}
			Logger.log(TAG, "doOnProgressUpdate   progress: " + progress);
			// The ratio falls from 12/4 = 3 at progress 0 to 12/9 ≈ 1.33 at progress 1; progress
			// 0.5 gives 12/6.5 ≈ 1.85.
			float WHRatio = 12f / (progress * 5f + 4f);
			Logger.log(TAG, "doOnProgressUpdate   WHRatio: " + WHRatio + " position： " + position + "  duration: " + duration);
			return WHRatio;
		}
	}
}
