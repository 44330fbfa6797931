/*
 * Builds full URL strings for the app's server calls by joining a host read from string resources
 * with a path template filled in by String.format. There are three hosts: getTeamLogo uses the
 * image host, viewRules uses the web host, and every other builder uses the REST host. Each
 * builder rereads its host from resources on every call, so FanWarsApp.getContext() must return a
 * usable context before any URL is built.
 */
package dalvilin.fanwars.api;

import dalvilin.fanwars.FanWarsApp;
import dalvilin.fanwars.R;

/**
 * Generates Urls for API calls
 */
public class UrlBuilder {

    /**
     * Templates use %s for string ids and tokens and %d for numeric ids. Callers must pass
     * arguments in the template's order and of the matching kind, or String.format throws an
     * IllegalFormatConversionException.
     */
    private static final String GET_CONFERENCES = "/conferences/%d";
    private static final String GET_TEAMS = "/teams/%d";
    private static final String CREATE_AUTH_USER = "/createAuthUser";
    private static final String VALIDATE_AUTH_USER = "/validateAuthUser";
    private static final String SET_FAVORITE_USER_TEAM = "/setFWUserTeam";
    private static final String GET_USER_TEAM = "/fwTeamForUser/%s/%d";
    private static final String GET_AUTH_USER = "/authuser/%s";
    private static final String GET_FW_USER = "/fwuser/%s/%d";
    private static final String GET_USER_TRIVIA_WEEK_TOTALS = "/fwUserTriviaTotalsForCurrentWeek/%s/%d";
    private static final String GET_USER_PICK_TOTALS = "/fwUserGamePickTotalsForCurrentWeek/%s/%d";
    private static final String USER_TRIVIA_QUESTION = "/fwUserTriviaQuestion";
    private static final String GET_USER_WEEKLY_TOTALS = "/fwUserWeeklyTotals/%s/%d";
    private static final String USER_TRIVIA_QUESTION_ANSWER = "/fwUserTriviaQuestionAnswer";
    private static final String GET_USER_GAME_PICKS = "/fwUserGamePicks/%s/%d";
    private static final String POST_USER_GAME_PICKS = "/fwUserGamePicks/%s/%d?authToken=%s";
    private static final String GET_TEAM_LOGO = "/logos/team_%d.png";
    private static final String GET_TEAMS_SEASON_TOTALS = "/fwTeamsSeasonTotals/%d";
    private static final String GET_USERS_FOR_TEAM = "/fwUsersForTeam/%d/%d?count=%d";
    private static final String VIEW_RULES = "/FanWarsRules.htm";
    private static final String POST_USER_IMAGE = "/saveAuthUserImage/%s?updateUser=1";
    private static final String GET_TEAMS_SEASON_LEADERS = "/fwTeamsSeasonLeaders/%d";
    private static final String GET_TEAMS_WEEKLY_LEADERS = "/fwTeamsWeeklyLeaders/%d";
    private static final String GET_USERS_SEASON_LEADERS = "/fwUsersSeasonLeaders/%d";
    private static final String GET_USERS_WEEKLY_LEADERS = "/fwUsersWeeklyLeaders/%d";
    private static final String GET_USERS_COMPLETED_GAME_PICKS = "/fwUserCompletedGamePicks/%s/%d?weekID=%d";

    /**
     * Every template begins with a slash and is appended directly. The joined URL has a single
     * slash at the seam only if the host resource does not end in one.
     */
    private static String getRESTHost() {
        return FanWarsApp.getContext().getString(R.string.rest_host);
    }

    private static String getWebHost() {
        return FanWarsApp.getContext().getString(R.string.web_host);
    }

    private static String getImageHost() {
        return FanWarsApp.getContext().getString(R.string.image_host);
    }

    public static String getConferences(int leagueId) {
        return getRESTHost() + String.format(GET_CONFERENCES, leagueId);
    }

    public static String getTeams(int leagueId) {
        return getRESTHost() + String.format(GET_TEAMS, leagueId);
    }

    /**
     * Paths with no placeholders are joined as they are, without String.format.
     */
    public static String postCreateAuthUser() {
        return getRESTHost() + CREATE_AUTH_USER;
    }

    public static String postValidateAuthUser() {
        return getRESTHost() + VALIDATE_AUTH_USER;
    }

    public static String postSetFavoriteTeam() {
        return getRESTHost() + SET_FAVORITE_USER_TEAM;
    }

    /**
     * userId "abc" with leagueId 2 gives the REST host followed by "/fwTeamForUser/abc/2".
     */
    public static String getUserTeam(String userId, int leagueId) {
        return getRESTHost() + String.format(GET_USER_TEAM, userId, leagueId);
    }

    public static String getAuthUser(String userId) {
        return getRESTHost() + String.format(GET_AUTH_USER, userId);
    }

    public static String getFwUser(String userId, int leagueId) {
        return getRESTHost() + String.format(GET_FW_USER, userId, leagueId);
    }

    public static String getUserTriviaWeekTotals(String userId, int leagueId) {
        return getRESTHost() + String.format(GET_USER_TRIVIA_WEEK_TOTALS, userId, leagueId);
    }

    public static String getUserPickTotals(String userId, int leagueId) {
        return getRESTHost() + String.format(GET_USER_PICK_TOTALS, userId, leagueId);
    }

    public static String createUserTriviaQuestion() {
        return getRESTHost() + USER_TRIVIA_QUESTION;
    }

    public static String getUserWeeklyTotals(String userId, int leagueId) {
        return getRESTHost() + String.format(GET_USER_WEEKLY_TOTALS, userId, leagueId);
    }

    public static String postUserTriviaQuestionAnswer() {
        return getRESTHost() + USER_TRIVIA_QUESTION_ANSWER;
    }

    public static String getUserGamePicks(String userId, int leagueId) {
        return getRESTHost() + String.format(GET_USER_GAME_PICKS, userId, leagueId);
    }

    /**
     * The auth token goes into the query string, after userId and leagueId in the path.
     */
    public static String postUserGamePicks(String userId, int leagueId, String authToken) {
        return getRESTHost() + String.format(POST_USER_GAME_PICKS, userId, leagueId, authToken);
    }

    public static String getTeamsSeasonTotals(int leagueId) {
        return getRESTHost() + String.format(GET_TEAMS_SEASON_TOTALS, leagueId);
    }

    /**
     * Arguments fill the template in order, so (1, 5, 10) yields "/fwUsersForTeam/1/5?count=10"
     * after the REST host.
     */
    public static String getUsersForTeam(int leagueId, int teamId, int count) {
        return getRESTHost() + String.format(GET_USERS_FOR_TEAM, leagueId, teamId, count);
    }

    /**
     * Team 7 maps to "/logos/team_7.png" on the image host rather than the REST host.
     */
    public static String getTeamLogo(int teamId) {
        return getImageHost() + String.format(GET_TEAM_LOGO, teamId);
    }

    /**
     * A fixed page on the web host, so no formatting step is needed.
     */
    public static String viewRules() {
        return getWebHost() + VIEW_RULES;
    }

    /**
     * The updateUser=1 flag is fixed in the template, and only the user id varies.
     */
    public static String postUserImage(String userId) {
        return getRESTHost() + String.format(POST_USER_IMAGE, userId);
    }

    public static String getTeamsSeasonLeaders(int leagueId) {
        return getRESTHost() + String.format(GET_TEAMS_SEASON_LEADERS, leagueId);
    }

    public static String getTeamsWeeklyLeaders(int leagueId) {
        return getRESTHost() + String.format(GET_TEAMS_WEEKLY_LEADERS, leagueId);
    }

    public static String getUsersSeasonLeaders(int leagueId) {
        return getRESTHost() + String.format(GET_USERS_SEASON_LEADERS, leagueId);
    }

    public static String getUsersWeeklyLeaders(int leagueId) {
        return getRESTHost() + String.format(GET_USERS_WEEKLY_LEADERS, leagueId);
    }

    /**
     * Mixes path and query values: id "u1", league 1 and week 3 give
     * "/fwUserCompletedGamePicks/u1/1?weekID=3".
     */
    public static String getUsersCompletedGamePicks(String authId
            , int leagueId, int weekId) {
        return getRESTHost() + String.format(GET_USERS_COMPLETED_GAME_PICKS,
                authId, leagueId, weekId);
    }
}
