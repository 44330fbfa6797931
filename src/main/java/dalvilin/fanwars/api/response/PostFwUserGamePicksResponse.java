/*
 * A list of strings under its own concrete type; it adds nothing beyond the serial version.
 */
package dalvilin.fanwars.api.response;

import java.util.ArrayList;

public class PostFwUserGamePicksResponse extends ArrayList<String> {
	private static final long serialVersionUID = 2247583478511886713L;
}
