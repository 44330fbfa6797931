/*
 * Counts of trivia questions answered and remaining, read by Gson. Both are primitive ints, so a
 * missing key reads as 0.
 */
package dalvilin.fanwars.model;

import com.google.gson.annotations.SerializedName;

public class FwTriviaQuestionTotals {

    @SerializedName("TotalAnswered")
    private int totalAnswered;

    @SerializedName("TotalRemaining")
    private int totalRemaining;

    public int getTotalAnswered() {
        return totalAnswered;
    }

    public int getTotalRemaining() {
        return totalRemaining;
    }
}
