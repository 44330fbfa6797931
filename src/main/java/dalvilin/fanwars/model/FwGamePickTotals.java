package dalvilin.fanwars.model;

import com.google.gson.annotations.SerializedName;

/**
 * Integer fields stay null when the JSON key is absent, so callers must check before unboxing.
 */
public class FwGamePickTotals {

    @SerializedName("PicksMade")
    private Integer picksMade;

    @SerializedName("TotalGames")
    private Integer totalGames;

    @SerializedName("UpcomingGames")
    private Integer upcomingGames;

    public Integer getPicksMade() {
        return picksMade;
    }

    public Integer getTotalGames() {
        return totalGames;
    }

    public Integer getUpcomingGames() {
        return upcomingGames;
    }
}
