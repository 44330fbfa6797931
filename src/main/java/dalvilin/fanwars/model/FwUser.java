/*
 * Fan profile and scoring record that Gson fills from JSON, including the fan's nested FWTeam. The
 * counters are stored as nullable Integers, so a missing key leaves them null, but each counter
 * getter replaces null with 0. The ID, image URL, name and team getters can still return null.
 */
package dalvilin.fanwars.model;

import com.google.gson.annotations.SerializedName;

public class FwUser {

    @SerializedName("AuthUserUID")
    private String authUserUID;

    @SerializedName("FacebookID")
    private Long facebookID;

    @SerializedName("TwitterID")
    private Long twitterID;

    @SerializedName("ImageURL")
    private String imageUrl;

    @SerializedName("UserName")
    private String userName;

    @SerializedName("CorrectGamePicks")
    private Integer correctGamePicks;

    @SerializedName("CorrectTriviaAnswers")
    private Integer correctTriviaAnswers;

    @SerializedName("IncorrectGamePicks")
    private Integer incorrectGamePicks;

    @SerializedName("IncorrectTriviaAnswers")
    private Integer incorrectTriviaAnswers;

    @SerializedName("TotalPoints")
    private Integer totalPoints;

    @SerializedName("TeamRank")
    private Integer teamRank;

    @SerializedName("FanIQ")
    private Integer fanIQ;

    /**
     * This field is primitive, so an absent key leaves 0 rather than null.
     */
    @SerializedName("TeamUpdateCount")
    private int teamUpdateCount;

    @SerializedName("Team")
    private  FWTeam team;

    public String getAuthUserUID() {
        return authUserUID;
    }

    public Long getFacebookID() {
        return facebookID;
    }

    public Long getTwitterID() {
        return twitterID;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * This is the only setter, so the image URL is the one field that can change after parsing.
     */
    public void setImageUrl(String imageUrl){
        this.imageUrl = imageUrl;
    }

    public String getUserName() {
        return userName;
    }

    public Integer getCorrectGamePicks() {
        return correctGamePicks == null ? 0 : correctGamePicks;
    }

    public Integer getCorrectTriviaAnswers() {
        return correctTriviaAnswers == null ? 0 : correctTriviaAnswers;    }

    public Integer getIncorrectGamePicks() {
        return incorrectGamePicks == null ? 0 : incorrectGamePicks;
    }

    public Integer getIncorrectTriviaAnswers() {
        return incorrectTriviaAnswers == null ? 0 : incorrectTriviaAnswers;
    }

    public Integer getTotalPoints() {
        return totalPoints == null ? 0 : totalPoints;
    }

    /**
     * A missing rank also reads as 0, so a 0 here looks the same whether the key was absent or the
     * rank really is 0.
     */
    public Integer getTeamRank() {
        return teamRank == null ? 0 : teamRank;
    }

    public Integer getFanIQ() {
        return fanIQ == null ? 0 : fanIQ;
    }

    public int getTeamUpdateCount() {
        return teamUpdateCount;
    }

    public FWTeam getTeam(){
        return team;
    }

}
