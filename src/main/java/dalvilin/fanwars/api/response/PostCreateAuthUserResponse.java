package dalvilin.fanwars.api.response;

import java.util.ArrayList;

/**
 * Response from call to create user.
 */
public class PostCreateAuthUserResponse extends ArrayList<String> {
	/**
	 * Fixed serialVersionUID for this Serializable list, so the serialized form stays stable when
	 * the class changes.
	 */
	private static final long serialVersionUID = 1399243799457L;
}
