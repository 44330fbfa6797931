/*
 * A list of Conference objects under its own concrete type; it adds nothing beyond the serial
 * version.
 */
package dalvilin.fanwars.api.response;

import java.util.ArrayList;

import dalvilin.fanwars.model.Conference;

public class GetConferencesResponse extends ArrayList<Conference> {
	private static final long serialVersionUID = 1109845453927361066L;
}
