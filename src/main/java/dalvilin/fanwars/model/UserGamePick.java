/*
 * One game together with the user's pick, either read by Gson from JSON or built with the
 * constructor. The start time arrives as text, and getStartTime parses it lazily into a Date,
 * caching the result in startTime. The parser is one static SimpleDateFormat, created on first use
 * and shared by every instance. The pick is a nullable Integer that setPickTeamId can change.
 */
package dalvilin.fanwars.model;

import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class UserGamePick {

    private static final String formatStr = "M/d/yyyy H:mm";

    /**
     * Shared by all instances. The first getStartTime call that has a string to parse creates it,
     * set to UTC and the US locale.
     */
    private static SimpleDateFormat dateFormat;

    private Date startTime;

    @SerializedName("GameID")
    private int gameId;

    @SerializedName("AwayTeamID")
    private int awayTeamId;

    @SerializedName("AwayTeamName")
    private String awayTeamName;

    @SerializedName("HomeTeamID")
    private int homeTeamId;

    @SerializedName("HomeTeamName")
    private String homeTeamName;

    @SerializedName("StartTimeStr")
    private String startTimeStr;

    @SerializedName("Status")
    private int status;

    @SerializedName("PickTeamID")
    private Integer pickTeamId;

    @SerializedName("HomeScore")
    private int homeScore;

    @SerializedName("AwayScore")
    private int awayScore;

    @SerializedName("HomeTeamAbbrev")
    private String homeTeamAbbrev;

    @SerializedName("AwayTeamAbbrev")
    private String awayTeamAbbrev;

    /**
     * Scores and abbreviations are not set here, so they stay 0 or null for objects built this
     * way.
     */
    public UserGamePick(int gameId, int awayTeamId, String awayTeamName, int homeTeamId, String homeTeamName, String startTimeStr, int status, Integer pickTeamId) {
        this.gameId = gameId;
        this.awayTeamId = awayTeamId;
        this.awayTeamName = awayTeamName;
        this.homeTeamId = homeTeamId;
        this.homeTeamName = homeTeamName;
        this.startTimeStr = startTimeStr;
        this.status = status;
        this.pickTeamId = pickTeamId;
    }

    public Date getStartTime() {
        // Parses only when no Date is cached and a string exists. A failed parse prints the trace
        // and leaves startTime null, so the parse is tried again on the next call. The pattern
        // uses a 24-hour H, so a 7:30 PM start must read 19:30, and the text is taken as UTC.
        if(startTime == null && startTimeStr != null){
            if(dateFormat == null) {
                dateFormat = new SimpleDateFormat(formatStr, Locale.US);
                dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            }

            try{
                startTime = dateFormat.parse(startTimeStr);
            }catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return startTime;
    }

    public int getGameId() {
        return gameId;
    }

    public int getAwayTeamId() {
        return awayTeamId;
    }

    public String getAwayTeamName() {
        return awayTeamName;
    }

    public int getHomeTeamId() {
        return homeTeamId;
    }

    public String getHomeTeamName() {
        return homeTeamName;
    }

    public String getStartTimeStr() {
        return startTimeStr;
    }

    public int getStatus() {
        return status;
    }

    public Integer getPickTeamId() {
        return pickTeamId;
    }

    public void setPickTeamId(Integer pickTeamId) {
        this.pickTeamId = pickTeamId;
    }

    public int getHomeScore() {
        return homeScore;
    }

    public int getAwayScore() {
        return awayScore;
    }

    public String getHomeTeamAbbrev() {
        return homeTeamAbbrev;
    }

    public String getAwayTeamAbbrev() {
        return awayTeamAbbrev;
    }
}
