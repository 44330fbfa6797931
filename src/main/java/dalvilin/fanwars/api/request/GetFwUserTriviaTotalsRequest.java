/*
 * GETs a user's trivia totals for a league. After the base class parses the body, it copies the
 * Next-Week-Start response header into the parsed result as a raw string.
 */
package dalvilin.fanwars.api.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;

import dalvilin.fanwars.api.UrlBuilder;
import dalvilin.fanwars.api.request.base.BaseRequest;
import dalvilin.fanwars.api.response.GetFwUserTriviaTotalsResponse;

/**
 * Request to get trivia totals
 */
public class GetFwUserTriviaTotalsRequest extends BaseRequest<GetFwUserTriviaTotalsResponse> {

    public GetFwUserTriviaTotalsRequest(Response.Listener<GetFwUserTriviaTotalsResponse> successListener,
                                        Response.ErrorListener errorListener, String userId, int leagueId) {
        super(Request.Method.GET,
                UrlBuilder.getUserTriviaWeekTotals(userId, leagueId),
                GetFwUserTriviaTotalsResponse.class, successListener, errorListener);
    }

    @Override
    protected Response<GetFwUserTriviaTotalsResponse> parseNetworkResponse(NetworkResponse response) {
        Response<GetFwUserTriviaTotalsResponse> totalsResponse =  super.parseNetworkResponse(response);

        // When the header is absent, the field keeps whatever body parsing left in it. When it is
        // present, the header value replaces that field without being parsed.
        if (response.headers.containsKey("Next-Week-Start")) {
            totalsResponse.result.NextWeekStart = response.headers.get("Next-Week-Start");
        }

        return totalsResponse;
    }
}
