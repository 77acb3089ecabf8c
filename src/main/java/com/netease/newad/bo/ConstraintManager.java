/*
 * Turns an array of string maps into typed constraints. It keeps the raw array and builds a
 * VideoConstraint from the map whose "type" entry is "0". The constructor does all the parsing up
 * front, and getVideoConstraint only hands back the result. That result stays null when no map has
 * type "0" or when parsing fails. Numeric fields are read through the shared parseDouble helper,
 * so a missing or malformed value becomes 0 instead of an error.
 */
package com.netease.newad.bo;

import com.netease.newad.tool.AppLog;
import com.netease.newad.tool.Tools;

import java.io.Serializable;
import java.util.Map;

//约束条件管理
public class ConstraintManager implements Serializable {

    private static final String TAG = ConstraintManager.class.getName();
    static final long serialVersionUID =-7860036825909366340L;

    public static final String TAG_TYPE = "type"; //约束类型 : 0为视频约束

    VideoConstraint videoConstraint;
    /**
     * Stored as passed in; the constructor assigns it without copying.
     */
    Map<String, String>[] constraint;

    public ConstraintManager(Map<String, String>[] constraint) {
        try {
            this.constraint = constraint;
            // A null array or a null map throws here; the exception is caught below and logged,
            // which stops the scan, and anything built before that point is kept. When several
            // maps have type "0", the last one wins.
            for (Map<String, String> map : constraint) {
                String type = map.get(TAG_TYPE);
                if (!Tools.isEmpty(type)) {
                    if (type.equals("0")) {
                        videoConstraint = new VideoConstraint(map);
                    }
                }
            }
        } catch (Exception e) {
            AppLog.e("[AD_DATAHANDLING]_#BUILD#_" + TAG + "-ConstraintManager方法-Exception-",e);
        }
    }

    public VideoConstraint getVideoConstraint() {
        return videoConstraint;
    }

    /**
     * Inner class, so each instance is tied to its ConstraintManager and calls that object's
     * parseDouble. Example: {"type":"0","video_width":"320","video_height":"abc"} gives width
     * 320.0 and height 0.0, and the bad height is logged.
     */
    public class VideoConstraint implements Serializable {
        static final long serialVersionUID =-7157346132921882818L;

        public String type;   //约束类型：0为视频约束
        public double video_height;   //视频高度
        public double video_width;   //视频宽度
        public double video_point_x;  //视频区域x坐标
        public double video_point_y;  //视频区域y坐标


        public VideoConstraint(Map<String, String> map) {
            this.type = map.get(TAG_TYPE);
            this.video_height = parseDouble(map.get("video_height"),0);
            this.video_width = parseDouble(map.get("video_width"),0);
            this.video_point_x = parseDouble(map.get("video_point_x"),0);
            this.video_point_y = parseDouble(map.get("video_point_y"),0);
        }

        public String getType() {
            return type;
        }

        public double getVideo_height() {
            return video_height;
        }

        public double getVideo_width() {
            return video_width;
        }

        public double getVideo_point_x() {
            return video_point_x;
        }

        public double getVideo_point_y() {
            return video_point_y;
        }

        @Override
        public String toString() {
            return "VideoConstraint{" +
                    "type='" + type + '\'' +
                    ", video_height=" + video_height +
                    ", video_width=" + video_width +
                    ", video_point_x=" + video_point_x +
                    ", video_point_y=" + video_point_y +
                    '}';
        }
    }

    /**
     * Returns defaultValue when Tools.isEmpty reports str empty or when parsing throws, logging
     * the failure; "12.5" gives 12.5, while "abc" gives the default.
     */
    private double parseDouble(String str, double defaultValue) {
        double result = defaultValue;
        try {
            if (!Tools.isEmpty(str)) {
                result = Double.parseDouble(str);
            }
        } catch (NumberFormatException e) {
            AppLog.e("[AD_DATAHANDLING]_#BUILD#_" + TAG + "-parseDouble方法-参数str-" + str + "-" + "NumberFormatException-",e);
        }catch (Exception e) {
            AppLog.e("[AD_DATAHANDLING]_#BUILD#_" + TAG + "-parseDouble方法-Exception-",e);
        }
        return result;
    }
}
