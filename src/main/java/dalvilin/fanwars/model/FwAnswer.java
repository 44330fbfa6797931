/*
 * One trivia answer as Gson reads it from JSON: its UID and display text, exposed through getters
 * only.
 */
package dalvilin.fanwars.model;

import com.google.gson.annotations.SerializedName;

public class FwAnswer {

    @SerializedName("AnswerUID")
    private String answerUid;

    @SerializedName("AnswerText")
    private String answerText;

    public String getAnswerText() {
        return answerText;
    }

    public String getAnswerUid() {
        return answerUid;
    }
}
