/*
 * Wraps a list of key points one level down, under a result object. Reading them takes two steps,
 * getResult then getKeyPoints, and each may return null. Each key point has an int id, a title,
 * and start and end times kept as unparsed strings.
 */
package com.netease.newsreader.newarch.live.studio.data.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import java.util.List;

public class KeyPointsResponse implements IGsonBean, IPatchBean {

    private Result result;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public static class Result implements IGsonBean, IPatchBean {

        private List<KeyPoint> keyPoints;

        public List<KeyPoint> getKeyPoints() {
            return keyPoints;
        }

        public void setKeyPoints(List<KeyPoint> keyPoints) {
            this.keyPoints = keyPoints;
        }
    }

    public static class KeyPoint implements IGsonBean, IPatchBean {

        private int id;
        private String title;
        /**
         * Stored as text with no parsing here, so any comparison or arithmetic on times needs both
         * ends parsed first.
         */
        private String startTime;
        private String endTime;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }
    }
}
