/*
 * Holds an authenticated user's identity as Gson reads it from JSON, mapping each capitalised key
 * in the annotations onto a private field that is exposed only through getters. Unlike FwUser, the
 * Facebook and Twitter IDs are kept as strings.
 */
package dalvilin.fanwars.model;

import com.google.gson.annotations.SerializedName;

public class AuthUser {

    @SerializedName("AuthUserUID")
    private String authUserUid;

    @SerializedName("FacebookID")
    private String facebookId;

    @SerializedName("TwitterID")
    private String twitterId;

    @SerializedName("ImageURL")
    private String imageUrl;

    @SerializedName("UserName")
    private String userName;

    public String getAuthUserUid() {
        return authUserUid;
    }

    public String getFacebookId() {
        return facebookId;
    }

    public String getTwitterId() {
        return twitterId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getUserName() {
        return userName;
    }
}
