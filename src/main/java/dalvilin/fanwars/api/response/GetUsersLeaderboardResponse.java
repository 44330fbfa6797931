/*
 * A list of FwUser objects carrying one extra public int field, WeekOffset, and no logic.
 */
package dalvilin.fanwars.api.response;

import java.util.ArrayList;

import dalvilin.fanwars.model.FwUser;

@SuppressWarnings("serial")
public class GetUsersLeaderboardResponse extends ArrayList<FwUser> {
	
	public int WeekOffset;
}
