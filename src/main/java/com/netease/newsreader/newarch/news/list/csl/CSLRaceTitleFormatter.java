/*
 * Builds a "Home VS Away" match title from a race bean. It returns null unless both team names are
 * non-empty and are not the literal text "null" in any letter case.
 */
package com.netease.newsreader.newarch.news.list.csl;

import android.text.TextUtils;

import com.netease.newsreader.newarch.bean.CSLRaceBean;

public class CSLRaceTitleFormatter {

    public static String formatMatchTitle(CSLRaceBean data){
        if (data==null)return null;
        if (isValidTeamName(data.getHome()) && isValidTeamName(data.getAway())){
            return abbreviateTeamName(data.getHome())+" VS "+abbreviateTeamName(data.getAway());
        }else {
            return null;
        }
    }

    private static String abbreviateTeamName(String fullName){
        if (TextUtils.isEmpty(fullName)){
            return "";
        }
        // Names longer than four characters keep only their first four, so "ABCDEFG" becomes
        // "ABCD".
        if (fullName.length()<=4){
            return fullName;
        }else {
            String abName=fullName.substring(0,4);
            return abName;
        }
    }


    private static boolean isValidTeamName(String teamName){
        return !TextUtils.isEmpty(teamName) && !"null".equalsIgnoreCase(teamName);
    }



}
