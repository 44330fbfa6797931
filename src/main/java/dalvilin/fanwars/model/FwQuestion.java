/*
 * One trivia question that Gson reads from JSON: its UID, its text and the FwAnswer choices nested
 * under the Answers key. The list stays null if that key is absent.
 */
package dalvilin.fanwars.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FwQuestion {

    @SerializedName("QuestionUID")
    private String questionUid;

    @SerializedName("Answers")
    private List<FwAnswer> answers;

    @SerializedName("QuestionText")
    private String questionText;

    public List<FwAnswer> getAnswers() {
        return answers;
    }

    public String getQuestionText() {
        return questionText;
    }

    public String getQuestionUid() {
        return questionUid;
    }
}
