/*
 * Per-week trivia and game-pick results read by Gson from JSON, holding both a week ID and a
 * display week. Unlike in FwUser, these getters return the raw Integer, so any value whose key is
 * absent comes back null and must be checked before unboxing.
 */
package dalvilin.fanwars.model;

import com.google.gson.annotations.SerializedName;

public class UserWeekTotal {

    @SerializedName("WeekID")
    private Integer weekID;

    @SerializedName("CorrectTriviaAnswers")
    private Integer correctTriviaAnswers;

    @SerializedName("CorrectGamePicks")
    private Integer correctGamePicks;

    @SerializedName("IncorrectTriviaAnswers")
    private Integer incorrectTriviaAnswers;

    @SerializedName("IncorrectGamePicks")
    private Integer incorrectGamePicks;

    @SerializedName("DisplayWeek")
    private Integer displayWeek;

    public Integer getWeekID() {
        return weekID;
    }

    public Integer getCorrectTriviaAnswers() {
        return correctTriviaAnswers;
    }

    public Integer getCorrectGamePicks() {
        return correctGamePicks;
    }

    public Integer getIncorrectTriviaAnswers() {
        return incorrectTriviaAnswers;
    }

    public Integer getIncorrectGamePicks() {
        return incorrectGamePicks;
    }

    public Integer getDisplayWeek() {
        return displayWeek;
    }
}
