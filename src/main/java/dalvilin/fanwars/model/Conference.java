/*
 * Read-only conference record that Gson fills from the ConferenceID and ConferenceName keys; an
 * absent ID reads as 0.
 */
package dalvilin.fanwars.model;

import com.google.gson.annotations.SerializedName;

public class Conference {

    @SerializedName("ConferenceID")
    private int conferenceID;

    @SerializedName("ConferenceName")
    private String conferenceName;

    public int getConferenceID() {
        return conferenceID;
    }

    public String getConferenceName() {
        return conferenceName;
    }
}
