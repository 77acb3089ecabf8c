/*
 * Answers role questions by comparing the stored userId with one fixed string per check, and the
 * loggedIn flag picks which string is used. The three VIP checks also require loggedIn, so they
 * are false for any logged-out instance.
 */
package com.netease.nr.biz.tie.comment.common;

import android.text.TextUtils;

public class CommentAuthority {

    private String userId;
    private boolean loggedIn;

    public CommentAuthority(String userId, boolean loggedIn) {
        this.userId = userId;
        this.loggedIn = loggedIn;
    }

    public boolean isNormalUser() {
        // With loggedIn false and userId "1", this returns true; with loggedIn true, the same
        // userId returns false.
        return hasRole(loggedIn ? "0" : "1");
    }

    public boolean isBannedUser() {
        return hasRole(loggedIn ? "1070106" : "-5");
    }

    public boolean isMutedUser() {
        return hasRole(loggedIn ? "1070105" : "-12");
    }

    public boolean isRestrictedUser() {
        return hasRole(loggedIn ? "1070104" : "-13");
    }

    public boolean isVipTopicUser() {
        return loggedIn && hasRole("1000201");
    }

    public boolean isVipLevelOne() {
        return loggedIn && hasRole("1000200");
    }

    public boolean isVipLevelTwo() {
        return loggedIn && hasRole("1000202");
    }

    private boolean hasRole(String role) {
        // A null userId never equals any of the non-null role strings, so every check then returns
        // false.
        return TextUtils.equals(userId, role);
    }

    public boolean isLoggedInFlag() {
        return loggedIn;
    }
}
