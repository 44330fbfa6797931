/*
 * A list of FwUser objects under its own concrete type; it adds nothing beyond the serial version.
 */
package dalvilin.fanwars.api.response;

import java.util.ArrayList;

import dalvilin.fanwars.model.FwUser;

public class GetUsersForTeamResponse extends ArrayList<FwUser> {
	private static final long serialVersionUID = 4619227882121835247L;
}
