/*
 * Fetches key points for each selected id when the presenter attaches. Each result is sorted by
 * start time and stored per id behind a synthetic start point at offset 0. displayPoints shows a
 * stored list and plays its first real point in continue-play mode. updatePosition is fed playback
 * positions; it locates the current point with a binary search over start/end boundaries and, in
 * continue-play mode, switches to the next point near the current one's end. After the last point
 * it replays item 0 and switches to start-from-beginning mode, which stops auto-advance.
 * pointsByKey, index and mode are shared across these calls.
 */
package com.netease.newsreader.newarch.live.share;

import android.support.annotation.NonNull;

import com.android.volley.VolleyError;
import com.netease.cm.core.log.Logger;
import com.netease.newsreader.common.player.model.StreamInfo;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.framework.net.VolleyManager;
import com.netease.newsreader.framework.volley.VolleyRequest.ResponseProcessor;
import com.netease.newsreader.framework.volley.ResponseListener;
import com.netease.newsreader.framework.net.parser.ClassResponseParser;
import com.netease.newsreader.newarch.live.share.KeyPointContract.KeyPointPresenter;
import com.netease.newsreader.newarch.live.share.KeyPointContract.KeyPointView;
import com.netease.newsreader.newarch.live.share.KeyPointContract.SelectionData;
import com.netease.newsreader.newarch.live.studio.data.bean.KeyPointsResponse;
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.newsreader.support.request.core.Request2;
import com.netease.nr.base.request.RequestBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * 关键点
 */
public class KeyPointPresenterImpl implements KeyPointPresenter {

    /**
     * Only MODE_CONTINUE_PLAY triggers auto-advance in updatePosition; this mode and the default 0
     * do not.
     */
    private static final int MODE_START_FROM_BEGINNING = 1;//从头播关键点
    private static final int MODE_CONTINUE_PLAY = 2;//续播

    private KeyPointView view;
    private SelectionData selection;
    /**
     * Filled per selected id in onResponse. It is empty for an id until its response arrives.
     */
    private HashMap<String, List<StreamInfo>> pointsByKey;
    /**
     * Set to 1 by displayPoints, to the pair number by updatePosition, or to -1 when the position
     * falls outside every point.
     */
    private int index;
    /**
     * Starts at 0, which is neither constant, so nothing auto-advances until displayPoints or
     * setMode sets it.
     */
    private int mode;

    public KeyPointPresenterImpl(KeyPointView view, @NonNull SelectionData selection) {
        this.view = view;
        this.selection = selection;
        pointsByKey = new HashMap<>();
    }

    @Override
    public void onAttach() {
        // One request per id; the results arrive independently in their own listeners.
        for (String selectedId : selection.getSelectedIds()) {
            ConfigRequest<KeyPointsResponse> request = buildRequest(selectedId);
            VolleyManager.add(request);
        }
    }

    @Override
    public void onDetach() {
        VolleyManager.cancelByTag(this);
    }

    public void displayPoints(String selectedId) {
        // May be null if the response for this id has not arrived; it is passed to the view as is.
        List<StreamInfo> keyPoints = pointsByKey.get(selectedId);
        view.showKeyPoints(keyPoints);

        if (DataUtils.isNotEmpty(keyPoints)) {
            //人为设定第一个index = 1
            index = 1;
            // Item 1 is the first real key point, because item 0 is the synthetic start.
            view.showKeyPoint(DataUtils.getItem(keyPoints, index), true);
            setMode(MODE_CONTINUE_PLAY);
        }
    }

    public void updatePosition(String selectedId, long position) {
        Logger.debug("PluginKeyPointPresenter", "current position ------------- " + position);
        Logger.debug("PluginKeyPointPresenter", "current mode -----------" + mode);

        List<StreamInfo> keyPoints = pointsByKey.get(selectedId);
        if (!DataUtils.isNotEmpty(keyPoints)) {
            return;
        }

        // Example: real points at 10–20 s and 30–40 s give boundaries [10000, 20000, 30000,
        // 40000]. Position 35000 then yields current=2, start=30000 and end=40000.
        long rangeList[] = buildBoundaries(keyPoints);
        int current = findPointIndex(rangeList, position);
        //获取start与end进行比较
        long start = DataUtils.getLong(rangeList, current);
        long end = DataUtils.getLong(rangeList, current + 1);

        // If either boundary equals this value, the position is treated as outside all points and
        // no advance happens.
        if (start == -9223372036854775807L || end == -9223372036854775807L) {
            index = -1;
            Logger.debug("PluginKeyPointPresenter", "Current Key Point Index --------------- " + index);
            return;
        }

        // current is always an even start index, so halving gives the pair number: 2 gives 1.
        index = current / 2;

        if (mode == MODE_CONTINUE_PLAY) {
            // 检测到关键点换播放下一个关键点
            if (Math.abs(position - end) < 2000) {
                showNextPoint(keyPoints);
            }
        }

        Logger.debug("PluginKeyPointPresenter", "Current Key Point Index --------------- " + index);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * 播放下一个关键点，没有则从头播放
     */
    private void showNextPoint(List<StreamInfo> keyPoints) {
        // Pair k maps to keyPoints[k + 1] because of the start point, so index + 2 is the point
        // after the current one.
        StreamInfo keyPoint = DataUtils.getItem(keyPoints, index + 2);
        if (DataUtils.isNotNull(keyPoint)) {
            view.showKeyPoint(keyPoint, true);
        } else {
            //重新播放
            view.showKeyPoint(DataUtils.getItem(keyPoints, 0), true);
            // After wrapping to item 0, auto-advance stays off until setMode(MODE_CONTINUE_PLAY)
            // or displayPoints runs again.
            setMode(MODE_START_FROM_BEGINNING);
        }
    }

    /**
     * Binary search over [start, end] pairs that returns the even index of the containing pair, or
     * -1. Example: [10000, 20000, 30000, 40000] with 25000 first checks pair 0, moves start to 2,
     * finds 25000 < 30000, sets end to 0 and returns -1.
     */
    private int findPointIndex(long rangeList[], long position) {
        if (!DataUtils.isNotEmpty(rangeList)) {
            return -1;
        }
        int len = rangeList.length;
        int start = 0;
        int end = len - 1;
        while (start <= end) {
            int middleLen = (end - start) / 2;
            // Rounds the half-span down to an even offset so midIndex lands on a start boundary,
            // never an end.
            int harfIndex = isOddIndex(middleLen) ? (middleLen - 1) : middleLen;
            int midIndex = harfIndex + start;

            long midRangeEnd = rangeList[midIndex + 1];

            long midRangeStart = rangeList[midIndex];

            if (position < midRangeStart) {
                // Moving by 2 skips a whole pair and keeps start and end aligned on pair starts.
                end = midIndex - 2;
            } else if (position > midRangeEnd) {
                start = midIndex + 2;
            } else {
                return midIndex;
            }
        }

        return -1;
    }

    /**
     * Skips the synthetic item 0 and writes offset then length for each real point. Three items
     * give length 4: [p1.offset, p1.length, p2.offset, p2.length].
     */
    private long[] buildBoundaries(List<StreamInfo> keyPoints) {
        if (!DataUtils.isNotEmpty(keyPoints)) {
            return null;
        }

        int size = keyPoints.size();
        // A list holding only the start point gives an empty array.
        int len = (size - 1) * 2;
        long[] points = new long[len];
        int iterator = 1;
        for (int i = 0; i < len && iterator < size; i++) {
            if (isOddIndex(i)) {
                points[i] = keyPoints.get(iterator).getLength();
                iterator++;
            } else {
                points[i] = keyPoints.get(iterator).getOffset();
            }

        }
        return points;
    }

    private boolean isOddIndex(int index) {
        return index % 2 != 0;
    }

    /**
     * Each request parses into KeyPointsResponse, sorts in the post-processor, and is tagged with
     * this presenter so onDetach can cancel it.
     */
    private ConfigRequest<KeyPointsResponse> buildRequest(String pointsKey) {
        Request2 request2 = RequestBuilder.buildKeyPointRequest(pointsKey);
        ConfigRequest<KeyPointsResponse> allKeyPoint = new ConfigRequest<>(request2,
                new ClassResponseParser(KeyPointsResponse.class));
        // A listener per key ensures each result is stored under the id it was requested for.
        KeyPointRequestListener listener = new KeyPointRequestListener(pointsKey);
        allKeyPoint.setPostProcessor(listener);
        allKeyPoint.setListener(listener);
        allKeyPoint.setRequestTag(this);
        return allKeyPoint;
    }

    /**
     * 关键点 拉取结果回调
     */
    private final class KeyPointRequestListener implements ResponseProcessor, ResponseListener<KeyPointsResponse> {

        private String pointsKey;

        public KeyPointRequestListener(String pointsKey) {
            this.pointsKey = pointsKey;
        }

        @Override
        public Object process(Object data) {
            return sortKeyPoints((KeyPointsResponse) data);
        }

        public KeyPointsResponse sortKeyPoints(KeyPointsResponse response) {
            // A missing response or result becomes null, which onResponse ignores.
            if (!DataUtils.isNotNull(response) || !DataUtils.isNotNull(response.getResult())) {
                return null;
            }

            // A null key-point list is returned unsorted and later dropped by onResponse.
            if (!DataUtils.isNotNull(response.getResult().getKeyPoints())) {
                return response;
            }

            Collections.sort(response.getResult().getKeyPoints(), new Comparator() {

                @Override
                public int compare(Object o1, Object o2) {
                    // Orders points by ascending start time using the difference of the parsed
                    // values, cast to int.
                    return compareStartTime((KeyPointsResponse.KeyPoint) o1,
                            (KeyPointsResponse.KeyPoint) o2);
                }

                public int compareStartTime(KeyPointsResponse.KeyPoint point1, KeyPointsResponse.KeyPoint point2) {
                    return (int) (DataUtils.toLong(point1.getStartTime()) - DataUtils
                            .toInt(point2.getStartTime()));
                }
            });
            return response;
        }

        @Override
        public void onResponse(int id, KeyPointsResponse response) {
            if (!DataUtils.isNotNull(response) || !DataUtils.isNotNull(response.getResult())) {
                return;
            }

            List<KeyPointsResponse.KeyPoint> keyPoints = response.getResult().getKeyPoints();
            if (!DataUtils.isNotEmpty(keyPoints)) {
                return;
            }

            List<StreamInfo> items = new ArrayList<>();
            // The synthetic start always occupies index 0, ahead of the sorted points.
            items.add(buildStartPoint());
            for (KeyPointsResponse.KeyPoint keyPoint : keyPoints) {
                items.add(toPlayerItem(keyPoint));
            }

            if (null != pointsByKey) {
                // Replaces any earlier list stored for the same key.
                pointsByKey.put(pointsKey, items);
                Logger.info("PluginKeyPointPresenter", "onResponse notify------ " + pointsByKey.size());
            }
        }

        /**
         * 第一个点人为伪造
         */
        private StreamInfo buildStartPoint() {
            StreamInfo startPoint = new StreamInfo();
            // Integer.MAX_VALUE as the code and offset/length 0 mark this as the synthetic start.
            // Its label is the selection's single id, not this listener's key.
            startPoint.setCode(Integer.MAX_VALUE);
            startPoint.setLabel(selection.getSelectedId());
            startPoint.setOffset(0L);
            startPoint.setLength(0L);
            return startPoint;
        }

        /**
         * 将接口关键点转化为底层播放器使用的关键点格式
         */
        private StreamInfo toPlayerItem(KeyPointsResponse.KeyPoint keyPoint) {
            StreamInfo item = new StreamInfo();
            item.setCode(keyPoint.getId());
            item.setLabel(keyPoint.getTitle());
            // Start and end times are multiplied by 1000 to get milliseconds. Length holds the end
            // time rather than a duration, so boundaries are absolute times: startTime "30"
            // becomes 30000.
            item.setOffset(DataUtils.toLong(keyPoint.getStartTime()) * 1000);
            item.setLength(DataUtils.toLong(keyPoint.getEndTime()) * 1000);
            return item;
        }

        @Override
        public void onError(int id, VolleyError error) {
        }
    }
}
