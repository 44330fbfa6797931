/*
 * A list of FWTeam objects under its own concrete type; it adds nothing beyond the serial version.
 */
package dalvilin.fanwars.api.response;

import java.util.ArrayList;

import dalvilin.fanwars.model.FWTeam;

public class GetTeamsResponse extends ArrayList<FWTeam>{
	private static final long serialVersionUID = 2541583369508409489L;
}
