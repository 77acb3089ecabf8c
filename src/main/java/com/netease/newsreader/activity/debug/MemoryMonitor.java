/*
 * Samples the process's Dalvik private dirty memory every 3 seconds on its own handler thread and
 * passes it to the debug tools and the log. start creates the thread and handler once and posts a
 * task; each run reschedules itself unless stop has set the flag, which is volatile because the
 * handler thread reads it. The field is read by reflection; if that fails, the display gets the
 * initial text and a 0.5 ratio.
 */
package com.netease.newsreader.activity.debug;

import android.os.Debug;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.netease.cm.core.log.Logger;
import com.netease.patch.ReflectUtils2;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 通过dalvikPrivateDirty的内容来获取内存.
 */
public class MemoryMonitor {
	private static class MemoryMonitorHolder {
		public static MemoryMonitor INSTANCE = new MemoryMonitor();
	}

	public static MemoryMonitor getInstance() {
		return MemoryMonitorHolder.INSTANCE;
	}

	private HandlerThread memoryThread;
	private Handler memoryHandler;

	private MemoryMonitor() {
	}

	public void start() {
		if (memoryThread == null) {
			memoryThread = new HandlerThread("checkMemory");
			memoryThread.start();
		}
		if (memoryHandler == null) {
			memoryHandler = new Handler(memoryThread.getLooper());
		}
		// Cleared before posting so a restarted chain keeps rescheduling after an earlier stop.
		stopped = false;
		Message.obtain(memoryHandler, createMemoryTask()).sendToTarget();
	}

	/**
	 * Sets a flag and drops pending tasks; a running task finishes and simply doesn't schedule the next one.
	 */
	public void stop() {
		stopped = true;
		if (memoryHandler != null) {
			memoryHandler.removeCallbacksAndMessages(null);
		}
	}

	private volatile boolean stopped;
	private final long intervalMillis = 3 * 1000;

	private Runnable createMemoryTask() {
		return new Runnable() {

			@Override
			public void run() {
				Debug.MemoryInfo mi = new Debug.MemoryInfo();
				Debug.getMemoryInfo(mi);
				Integer dalvikPrivateDirty = 0;
				// 读取失败时占比按 0.5 处理
				float totalPrivateDirty = 0.5f;

				String logInfo = null;
				String memoryVal = "";
				try {
					Object obj = ReflectUtils2.getFieldValue(mi, "dalvikPrivateDirty");
					dalvikPrivateDirty = (Integer) obj;
					String time = new SimpleDateFormat("HH:mm:ss").format(new Date());

					DecimalFormat df = new DecimalFormat("#.##");
					// dalvikPrivateDirty is in kB, so 1536 becomes 1.5 and the text reads 1.5M.
					memoryVal = df.format(dalvikPrivateDirty / 1024.0d);
					// UI统一显示为 M 值
					memoryVal += "M";
					logInfo = time + " Memory:" + memoryVal;
					// Share of total PSS, both in kB: 20480 of 40960 gives 0.5; float division by
					// a zero total yields Infinity or NaN rather than an exception.
					totalPrivateDirty = ((float) dalvikPrivateDirty / mi.getTotalPss());
				} catch (Exception e) {
					e.printStackTrace();
				}
				DebugToolsHelper.getDebugTools().showMemoryInfo(memoryVal, totalPrivateDirty);
				Logger.i("Memory", logInfo);
				if (!stopped) {
					memoryHandler.sendMessageDelayed(Message.obtain(memoryHandler, createMemoryTask()), intervalMillis);
				}

			}
		};
	}
}
