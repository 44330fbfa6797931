/*
 * A list of UserGamePick objects under its own concrete type; it adds nothing beyond the serial
 * version.
 */
package dalvilin.fanwars.api.response;

import java.util.ArrayList;

import dalvilin.fanwars.model.UserGamePick;

public class GetUserGamePicksResponse extends ArrayList<UserGamePick> {
	private static final long serialVersionUID = 2541583369508434563L;
}
