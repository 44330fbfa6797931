/*
 * Team record that Gson fills from JSON and that can be passed between Android components as a
 * Parcelable. Only the team ID and name travel through a Parcel: writeToParcel writes them, and
 * the private constructor reads them back in the same order. A rebuilt team therefore holds 0,
 * null or false in every other field.
 */
package dalvilin.fanwars.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Team Model
 */
public class FWTeam implements Parcelable {

    @SerializedName("TeamID")
    private int teamId;

    @SerializedName("TeamName")
    private String teamName;

    @SerializedName("TeamAbbrev")
    private String teamAbbrev;

    @SerializedName("Nickname")
    private String nickname;

    @SerializedName("Location")
    private String location;

    @SerializedName("ConferenceID")
    private int conferenceId;

    @SerializedName("SeasonRank")
    private int seasonRank;

    @SerializedName("SeasonRankTied")
    private boolean seasonRankTied;

    @SerializedName("TeamIQ")
    private int teamIQ;

    @SerializedName("TotalFans")
    private int totalFans;

    @SerializedName("PrimaryColor")
    private int primaryColor;

    @SerializedName("SecondaryColor")
    private int secondaryColor;

    @SerializedName("TotalPoints")
    private int totalPoints;

    /**
     * The reads must mirror writeToParcel exactly, int then string. A new parcelled field has to
     * be added at the same position in both places.
     */
    private FWTeam(Parcel parcel) {
        teamId = parcel.readInt();
        teamName = parcel.readString();
    }

    public int getTeamId() {
        return teamId;
    }

    public String getTeamName() {
        return teamName;
    }

    public String getTeamAbbrev() {
        return teamAbbrev;
    }

    public String getNickname() {
        return nickname;
    }

    public String getLocation() {
        return location;
    }

    public int getConferenceId() {
        return conferenceId;
    }

    public int getSeasonRank() {
        return seasonRank;
    }

    /**
     * Returns the same value as isSeasonRankTied.
     */
    public boolean getSeasonRankTied() {
        return seasonRankTied;
    }

    public int getTeamIQ() {
        return teamIQ;
    }

    public int getTotalFans() {
        return totalFans;
    }

    public boolean isSeasonRankTied() {
        return seasonRankTied;
    }

    public int getPrimaryColor() {
        return primaryColor;
    }

    public int getSecondaryColor() {
        return secondaryColor;
    }

    public int getTotalPoints() {
        return totalPoints;
    }

    /**
     * No file descriptors are written, so this reports 0.
     */
    @Override
    public int describeContents() {

        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.teamId);
        dest.writeString(this.teamName);
    }

    /**
     * Android needs this static CREATOR field to rebuild teams from a Parcel and to size arrays of
     * them.
     */
    public static final Parcelable.Creator<FWTeam> CREATOR = new Parcelable.Creator<FWTeam>() {
        public FWTeam createFromParcel(Parcel in) {
            return new FWTeam(in);
        }

        public FWTeam[] newArray(int size) {
            return new FWTeam[size];
        }
    };
}
