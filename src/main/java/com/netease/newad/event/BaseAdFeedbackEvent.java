/*
 * Reports user feedback on an ad by sending a GET to the ad's feedback link, extended with the
 * chosen feedback items; empty URLs are dropped before any request starts.
 */
package com.netease.newad.event;

import android.text.TextUtils;

import com.netease.newad.bo.AdFeedbackItem;
import com.netease.newad.bo.AdItem;
import com.netease.newad.bo.RelatedActionLink;
import com.netease.newad.request.BaseAdRequester;
import com.netease.newad.tool.util;

import java.io.Serializable;
import java.util.List;

public class BaseAdFeedbackEvent extends BaseAdRequester implements Serializable {
    static final long serialVersionUID = 7382547214465425775L;

    public void sendEvent(String actUrl) {
        if (TextUtils.isEmpty(actUrl)) {
            return;
        }
        this.actUrl = actUrl;
        isGet = true;
        StartRequest(null);
    }

    /**
     * adItem and its related-link list must be non-null; if no feedback link is found the URL
     * stays empty and the call below sends nothing.
     */
    public void sendEvent(AdItem adItem, List<AdFeedbackItem> feedbackItemList)throws Exception {
        String actUrl=getFeedbackReportUrl(adItem, feedbackItemList);
        sendEvent(actUrl);
    }

    // Takes the "feedback" link of the ad and appends the chosen feedback items, joined by "___"
    private String getFeedbackReportUrl(AdItem adItem, List<AdFeedbackItem> feedbackItemList)throws Exception{
        String url="";
        List<RelatedActionLink> linkList=adItem.getRelatedActionLinks();
        // Only the first link typed "feedback" is used.
        for (int  i = 0; i < linkList.size(); i++) {
            RelatedActionLink raLink=linkList.get(i);
            if(raLink.getType().equals("feedback")){
                url=raLink.getUrl();
                break;
            }
        }

        // Without a link, or without items, the link (or the empty string) is returned unchanged.
        if(!TextUtils.isEmpty(url)&&feedbackItemList!=null&&feedbackItemList.size()>0){
            String feedbackStr="";
            // Builds name/id per item and leaves the separator off after the last one, so two
            // items give "a/1___b/2".
            for (int i=0;i<feedbackItemList.size();i++){
                AdFeedbackItem fItem=feedbackItemList.get(i);
                String fefdbackContent=fItem.getFeedbackItemName()+"/"+fItem.getFeedbackItemId();
                if(i==feedbackItemList.size()-1){
                    feedbackStr+=fefdbackContent;
                }else{
                    feedbackStr+=fefdbackContent+"___";
                }
            }
            // The parameter is added with "&", so the feedback link is expected to carry a query
            // string already.
            url+="&feedbackList="+ util.encode(feedbackStr);
        }
        return url;
    }

}
