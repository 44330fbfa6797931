/*
 * A list of UserWeekTotal objects under its own concrete type; it adds nothing beyond the serial
 * version.
 */
package dalvilin.fanwars.api.response;

import java.util.ArrayList;

import dalvilin.fanwars.model.UserWeekTotal;

public class GetUserWeeklyTotalsResponse extends ArrayList<UserWeekTotal> {
	private static final long serialVersionUID = -491783904803110649L;
}
