/*
 * Records and sends the user's votes. Each vote is kept in ConfigVote under its vote id as the
 * save time in milliseconds, optionally followed by "#" and the option text, which may hold
 * several comma-separated options, and the readers here split that string back apart. vote checks
 * the network, prunes records older than seven days, queues the request, saves the record and then
 * calls the callback.
 */
package com.netease.nr.biz.vote;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.Request;
import com.netease.cm.core.utils.NetworkUtils2;
import com.netease.news.lite.R;
import com.netease.newsreader.common.base.view.ToastHelper;
import com.netease.newsreader.common.newsconfig.ConfigVote;
import com.netease.newsreader.framework.net.VolleyManager;
import com.netease.newsreader.framework.net.parser.ResponseParser;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.nr.base.request.RequestBuilder;
import com.netease.nr.base.request.RequestScope;
import com.netease.nr.biz.ureward.UserRewardCentre;
import com.netease.nr.biz.vote.bean.VoteBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class VoteUtils {

    public static boolean hasVoteStatus(String voteId) {
        // Any stored record counts, including one saved without an option.
        if (TextUtils.isEmpty(voteId)) {
            return false;
        }
        String voteData = ConfigVote.getVoteStatusById(voteId, null);
        return !TextUtils.isEmpty(voteData);
    }

    public static String getVoteOption(String voteId) {
        if (TextUtils.isEmpty(voteId)) {
            return null;
        }
        String voteData = ConfigVote.getVoteStatusById(voteId, null);
        if (TextUtils.isEmpty(voteData)) {
            return null;
        } else {
            // Returns the second "#" segment unchanged, so a comma list such as "2,5" comes back
            // as one string; a record saved with no option has no "#" and yields null.
            String[] strings = voteData.split("#");
            if (strings != null
                    && strings.length > 1) {
                return strings[1];
            } else {
                return null;
            }
        }
    }

    public static void vote(Context context, String option, String voteId, VoteCallback voteCallback) {
        vote(context, option, voteId, null, voteCallback);
    }

    public static void vote(Context context, String option, String voteId, RequestScope.RequestTag requestTag, VoteCallback voteCallback) {
        // When offline, only a toast is shown: nothing is sent or saved, and the callback is not
        // called.
        if (!NetworkUtils2.isNetworkAvailable()) {
            ToastHelper.showToast(ToastHelper.makeToast(context, context.getString(R.string.acs), Toast.LENGTH_SHORT));
            return;
        }
        UserRewardCentre.signUserTask("");
        // Pruning runs before the new record is saved, so it never removes the vote being cast.
        removeExpiredVotes();
        //request vote
        requestVote(voteId, option, requestTag);
        //save vote status
        saveVoteStatus(voteId, option);
        // The callback runs as soon as the request is handed to VolleyManager and the record is
        // saved; it does not depend on the server's reply, which the request parses into a
        // VoteBean.
        if (voteCallback != null) {
            voteCallback.onVoteFinished();
        }
    }

    private static void removeExpiredVotes() {
        Map<String, ?> map = ConfigVote.getAll();
        if (map == null || map.isEmpty()) {
            return;
        }
        List<String> expires = new ArrayList<>();
        for (Map.Entry<String, ?> entry:map.entrySet()) {
            try {
                // The stored value is cast to String, and its part before the first "#" is parsed
                // as a long; a non-string value, an empty value or a non-numeric prefix throws,
                // and the entry is removed like an expired one.
                long timeStamp = Long.valueOf(parseTimestamp((String) entry.getValue()));
                // 7 * 24 * 3600 * 1000 = 604,800,000 ms, seven days, which still fits in an int.
                if (Calendar.getInstance().getTimeInMillis() - timeStamp > 7 * 24 * 3600 * 1000) {
                    expires.add(entry.getKey());
                }
            } catch (Exception e) {
                expires.add(entry.getKey());
            }
        }
        // Keys are collected during the loop and removed afterwards, so the map is not changed
        // while it is being iterated.
        if (!expires.isEmpty()) {
            for (String key:expires) {
                ConfigVote.removeVote(key);
            }
        }
    }

    private static String parseTimestamp(String value) {
        // Example: "1000#2,5" gives "1000", and a value without "#" is returned whole; an empty or
        // null value gives "", which Long.valueOf rejects.
        if (!TextUtils.isEmpty(value)) {
            String[] voteStatus = value.split("#");
            if (voteStatus != null && voteStatus.length > 0) {
                return voteStatus[0];
            }
        }
        return "";
    }

    public static List<String> getVoteOptions(String voteId) {
        if (TextUtils.isEmpty(voteId)) {
            return new ArrayList<>();
        }
        String voteStatusData = ConfigVote.getVoteStatusById(voteId, null);
        if (!TextUtils.isEmpty(voteStatusData)) {
            String[] voteStatusArray = voteStatusData.split("#");
            if (voteStatusArray != null && voteStatusArray.length > 1) {
                String options = voteStatusArray[1];
                if (!TextUtils.isEmpty(options)) {
                    // Example: the record "1000#2,5" gives ["2", "5"]. Each return builds a new
                    // modifiable list, which is empty when the id is empty, no record exists or no
                    // options were saved.
                    String[] optionsArray = options.split(",");
                    return new ArrayList<>(Arrays.asList(optionsArray));
                }
            }
        }
        return new ArrayList<>();
    }

    private static void saveVoteStatus(String voteId, String option) {
        long time = Calendar.getInstance().getTimeInMillis();
        // With an empty option only the time is stored, so hasVoteStatus is true while
        // getVoteOption returns null and getVoteOptions returns an empty list.
        ConfigVote.setVoteStatus(voteId,
                TextUtils.isEmpty(option) ? String.valueOf(time) : String.valueOf(time) + "#" + option);
    }

    private static void requestVote(String voteId, String option, RequestScope.RequestTag requestTag) {
        // The request is built by RequestBuilder from the vote id and option, and the response
        // body is turned into a VoteBean with Gson.
        ConfigRequest<VoteBean> request = new ConfigRequest<>(RequestBuilder.buildVoteRequest(voteId, option), new ResponseParser<VoteBean>() {

            @Override
            public VoteBean parseNetworkResponse(String response) {
                return parseVoteBean(response);
            }

            public VoteBean parseVoteBean(String response) {
                return GsonUtils.fromJson2(response, VoteBean.class);
            }

        });
        // The tag is set only when one is given, so the vote overload without a tag queues an
        // untagged request.
        if (requestTag != null) {
            request.setRequestTag(requestTag);
        }

        VolleyManager.add((Request) request);

    }
}
