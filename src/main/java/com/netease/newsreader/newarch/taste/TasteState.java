package com.netease.newsreader.newarch.taste;

import android.util.SparseArray;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.netease.newsreader.common.constants.UrlConfig;
import com.netease.newsreader.framework.http.NameValueHolder;
import com.netease.newsreader.framework.net.VolleyManager;
import com.netease.newsreader.framework.net.parser.ResponseParser;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.framework.volley.ResponseListener;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.newsreader.support.request.util.RequestFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * State of the taste test page: whether the user is new, which of the two options is chosen,
 * the candidate categories of each option and whether the user changed any selection.
 * Candidates come from the server per option; the confirmed selection is sent back.
 */
class TasteState {

    private final boolean newUser;
    private int selectedOption = 1;
    private boolean userChanged;
    private final SparseArray<List<TasteData.Category>> categories = new SparseArray<>();
    private boolean released;

    TasteState(boolean newUser) {
        this.newUser = newUser;
    }

    public boolean isNewUser() {
        return newUser;
    }

    public void setSelectedOption(int option) {
        selectedOption = option;
    }

    public boolean isFirstOptionSelected() {
        return selectedOption == 1;
    }

    public void setUserChanged(boolean userChanged) {
        this.userChanged = userChanged;
    }

    /**
     * Candidates of the selected option; empty until requestData has brought them.
     */
    public List<TasteData.Category> getCategories() {
        List<TasteData.Category> list = categories.get(selectedOption);
        return list != null ? list : new ArrayList<TasteData.Category>();
    }

    /**
     * Loads the candidates of both options.
     */
    public void requestData() {
        request(1);
        request(2);
    }

    private void request(final int option) {
        List<NameValueHolder> params = new ArrayList<>();
        params.add(new NameValueHolder("type", String.valueOf(option)));
        VolleyManager.add(new ConfigRequest<>(RequestFactory.get(UrlConfig.TASTE_CANDIDATES_URL, params),
                new ResponseParser<List<TasteData.Category>>() {
                    @Override
                    public List<TasteData.Category> parseNetworkResponse(String json) {
                        return GsonUtils.fromJson(json, new TypeToken<List<TasteData.Category>>() {
                        });
                    }
                }, new ResponseListener<List<TasteData.Category>>() {
                    @Override
                    public void onResponse(int id, List<TasteData.Category> response) {
                        if (!released && response != null) {
                            categories.put(option, response);
                        }
                    }

                    @Override
                    public void onError(int id, VolleyError error) {
                    }
                }));
    }

    /**
     * Sends the categories of the selected option, each with the final check its bubble left on it,
     * when the user changed something, and tells listeners of "key_taste_test_submit" that the taste
     * changed.
     */
    public void saveCategories(List<TasteData.Category> selected) {
        if (!userChanged || selected == null) {
            return;
        }
        List<NameValueHolder> params = new ArrayList<>();
        params.add(new NameValueHolder("type", String.valueOf(selectedOption)));
        params.add(new NameValueHolder("checked", GsonUtils.toJson(selected)));
        VolleyManager.add(new ConfigRequest<>(RequestFactory.post(UrlConfig.TASTE_CHECKED_URL, params),
                new ResponseParser<String>() {
                    @Override
                    public String parseNetworkResponse(String json) {
                        return json;
                    }
                }));
        userChanged = false;
        NRSupport.getInstance().getCache().put("key_taste_test_submit", true);
    }

    /**
     * Responses arriving after this are dropped.
     */
    public void release() {
        released = true;
    }
}
