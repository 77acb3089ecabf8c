/*
 * Holds one of three kinds of login data: a token with user id and key, a cookie with its type, or
 * an outer account id, tagged by a LoginType. Each static factory sets the type and only its own
 * fields, leaving the rest null. The object can be passed as a Parcelable, and intern() copies it
 * into a UserCredentialsInternal.
 */
package com.netease.epay.sdk.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.netease.epay.sdk.base.core.UserCredentialsInternal;
import com.netease.epay.sdk.base.core.UserCredentialsInternal.LoginType;

public class UserCredentials implements Parcelable{

    private String loginId;
    private String loginToken;
    private String loginKey;

    private String cookie;
    private String cookieType;
    private String outerAccountId;

    private LoginType loginType;

    /**
     * Reads the seven strings in exactly the order writeToParcel writes them; changing either side
     * alone misaligns every field.
     */
    protected UserCredentials(Parcel in) {
        loginId = in.readString();
        loginToken = in.readString();
        loginKey = in.readString();
        cookie = in.readString();
        cookieType = in.readString();
        outerAccountId = in.readString();
        String type = in.readString();
        // A null name restores a null type, while a name not in LoginType makes valueOf throw
        // IllegalArgumentException.
        loginType = type == null ? null : LoginType.valueOf(type);
    }

    /**
     * login with token
     */
    public static UserCredentials initWithToken(String loginToken, String userId, String openApiKey) {
        UserCredentials credentials = new UserCredentials(LoginType.TOKEN);
        credentials.loginToken = loginToken;
        credentials.loginId = userId;
        credentials.loginKey = openApiKey;
        return credentials;
    }

    /**
     * login with cookies
     */
    public static UserCredentials initWithCookie(String cookieType, String cookie) {
        UserCredentials credentials = new UserCredentials(LoginType.COOKIE);
        credentials.cookieType = cookieType;
        credentials.cookie = cookie;
        return credentials;
    }

    /**
     * login with outerAccountId
     */
    public static UserCredentials initWithAccountId(String outerAccountId) {
        UserCredentials credentials = new UserCredentials(LoginType.ACCOUNT);
        credentials.outerAccountId = outerAccountId;
        return credentials;
    }

    /**
     * Private so the type is set only by the factories or by unparceling.
     */
    private UserCredentials(LoginType loginType) {
        this.loginType = loginType;
    }

    /**
     * Package-private copy of every field, type included, into the internal form; fields the
     * factory left unset stay null.
     */
    UserCredentialsInternal intern() {
        UserCredentialsInternal impl = new UserCredentialsInternal(loginType);
        impl.loginId = loginId;
        impl.loginToken = loginToken;
        impl.loginKey = loginKey;
        impl.cookie = cookie;
        impl.cookieType = cookieType;
        impl.outerAccountId = outerAccountId;
        return impl;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(loginId);
        dest.writeString(loginToken);
        dest.writeString(loginKey);
        dest.writeString(cookie);
        dest.writeString(cookieType);
        dest.writeString(outerAccountId);
        // The enum travels as its name, which the Parcel constructor turns back into a LoginType
        // with valueOf.
        dest.writeString(loginType == null ? null : loginType.name());
    }

    public static final Creator<UserCredentials> CREATOR = new Creator<UserCredentials>() {
        @Override
        public UserCredentials createFromParcel(Parcel in) {
            return new UserCredentials(in);
        }

        @Override
        public UserCredentials[] newArray(int size) {
            return new UserCredentials[size];
        }
    };
}
