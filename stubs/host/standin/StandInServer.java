/*
 * Stand-in for the app's REST, web and image server, which is a game's server and is not rebuilt.
 * It answers the calls the app makes (see README) on this machine, starting from the seed data in
 * stubs/seed.json. What the app posts is kept in memory, and every answer is computed from that
 * state: sign-ups, team choices, game picks, trivia answers and the totals that follow from them.
 */
package standin;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Loads seed data from JSON with a default Gson and serves it on localhost through one context,
 * where route dispatches on the first path segment. handle is synchronized, so requests change and
 * read the shared Seed lists one at a time. A RuntimeException is answered with status 500 and its
 * text. POST calls change users, teams, picks, trivia answers and stored images. GET calls rebuild
 * their answers on each request: Score counts picks on completed games (status 3) that were not
 * draws, plus trivia answers, and team and leader totals add up these scores. Answers are built as
 * ordered maps, and json() sends null as an empty body.
 */
public class StandInServer {

    static class Conference { int conferenceID; String conferenceName; }
    static class Team { int teamID; String teamName, teamAbbrev, nickname, location; int conferenceID, primaryColor, secondaryColor; }
    static class User { String authUserUID, userName, emailAddress, password, facebookID, twitterID, imageURL; Integer teamID; int teamUpdateCount; }
    static class Week { int weekID, displayWeek; }
    static class Game { int gameID, weekID, awayTeamID, homeTeamID, status, awayScore, homeScore; String startTimeStr; }
    static class Pick { String authUserUID; int gameID, teamID; }
    static class Answer { String answerUID, answerText; }
    static class Question { String questionUID, questionText, correctAnswerUID; int weekID; List<Answer> answers; }
    static class TriviaAnswer { String authUserUID, questionUID, answerUID; }
    static class Seed {
        int league, maxTeamChanges, currentWeek; String nextWeekStart;
        List<Conference> conferences; List<Team> teams; List<User> users; List<Week> weeks; List<Game> games;
        List<Pick> picks; List<Question> questions; List<TriviaAnswer> triviaAnswers;
    }

    /** Right and wrong counts of one user, over one week or the season. */
    static class Score {
        int rightPicks, wrongPicks, rightAnswers, wrongAnswers;
        int points() { return rightPicks + rightAnswers - wrongPicks - wrongAnswers; }
        int decided() { return rightPicks + rightAnswers + wrongPicks + wrongAnswers; }
        Integer fanIQ() { return decided() == 0 ? null : Math.round(100f * (rightPicks + rightAnswers) / decided()); }
    }

    private final Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE).create();
    private final Seed data;
    private final byte[] logo;
    private final Map<String, byte[]> images = new HashMap<>();
    private HttpServer server;

    public StandInServer(String seedFile, String logoFile) throws IOException {
        data = new GsonBuilder().create().fromJson(new String(Files.readAllBytes(Paths.get(seedFile)), StandardCharsets.UTF_8), Seed.class);
        logo = Files.readAllBytes(Paths.get(logoFile));
    }

    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String[] p = ex.getRequestURI().getPath().substring(1).split("/");
            Map<String, String> query = form(ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            boolean post = "POST".equals(ex.getRequestMethod());
            route(ex, p, query, body, post);
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void route(HttpExchange ex, String[] p, Map<String, String> query, byte[] body, boolean post) throws IOException {
        String call = p[0];
        String text = new String(body, StandardCharsets.UTF_8);
        if (post && call.equals("createAuthUser")) {
            json(ex, createUser(form(text)));
        } else if (post && call.equals("validateAuthUser")) {
            User u = validate(form(text));
            json(ex, u == null ? null : u.authUserUID);
        } else if (post && call.equals("setFWUserTeam")) {
            Map<String, String> f = form(text);
            send(ex, setTeam(user(f.get("authUserUID")), Integer.parseInt(f.get("teamID"))) ? 200 : 204, "application/json", null);
        } else if (post && call.equals("fwUserTriviaQuestion")) {
            json(ex, nextQuestion(form(text).get("authUserUID")));
        } else if (post && call.equals("fwUserTriviaQuestionAnswer")) {
            json(ex, answer(form(text)));
        } else if (post && call.equals("fwUserGamePicks")) {
            json(ex, postPicks(p[1], JsonParser.parseString(text).getAsJsonObject()));
        } else if (post && call.equals("saveAuthUserImage")) {
            String name = "/images/" + p[1] + "-" + (images.size() + 1) + ".png";
            images.put(name, body);
            User u = user(p[1]);
            String url = "http://" + ex.getRequestHeaders().getFirst("Host") + name;
            if ("1".equals(query.get("updateUser"))) {
                u.imageURL = url;
            }
            json(ex, url);
        } else if (call.equals("conferences")) {
            json(ex, data.conferences);
        } else if (call.equals("teams") || call.equals("fwTeamsSeasonTotals") || call.equals("fwTeamsSeasonLeaders")) {
            json(ex, teams(false, !call.equals("teams")));
        } else if (call.equals("fwTeamsWeeklyLeaders")) {
            json(ex, teams(true, true));
        } else if (call.equals("fwTeamForUser")) {
            User u = user(p[1]);
            json(ex, u == null || u.teamID == null ? null : teamJson(team(u.teamID), false));
        } else if (call.equals("authuser")) {
            User u = user(p[1]);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("AuthUserUID", u.authUserUID);
            m.put("FacebookID", u.facebookID);
            m.put("TwitterID", u.twitterID);
            m.put("ImageURL", u.imageURL);
            m.put("UserName", u.userName);
            json(ex, m);
        } else if (call.equals("fwuser")) {
            json(ex, fwUser(user(p[1]), null));
        } else if (call.equals("fwUserTriviaTotalsForCurrentWeek")) {
            int answered = 0, remaining = 0;
            for (Question q : data.questions) {
                if (q.weekID == data.currentWeek) {
                    if (answerOf(p[1], q) != null) answered++; else remaining++;
                }
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("TotalAnswered", answered);
            m.put("TotalRemaining", remaining);
            ex.getResponseHeaders().add("Next-Week-Start", data.nextWeekStart);
            json(ex, m);
        } else if (call.equals("fwUserGamePickTotalsForCurrentWeek")) {
            int made = 0, total = 0, upcoming = 0;
            for (Game g : data.games) {
                if (g.weekID == data.currentWeek) {
                    total++;
                    if (g.status == 1) upcoming++;
                    if (pickOf(p[1], g) != null) made++;
                }
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("PicksMade", made);
            m.put("TotalGames", total);
            m.put("UpcomingGames", upcoming);
            json(ex, m);
        } else if (call.equals("fwUserWeeklyTotals")) {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Week w : data.weeks) {
                Score s = score(p[1], w.weekID);
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("WeekID", w.weekID);
                m.put("DisplayWeek", w.displayWeek);
                m.put("CorrectTriviaAnswers", s.rightAnswers);
                m.put("IncorrectTriviaAnswers", s.wrongAnswers);
                m.put("CorrectGamePicks", s.rightPicks);
                m.put("IncorrectGamePicks", s.wrongPicks);
                list.add(m);
            }
            json(ex, list);
        } else if (call.equals("fwUserGamePicks")) {
            ex.getResponseHeaders().add("Display-Week", String.valueOf(week(data.currentWeek).displayWeek));
            json(ex, games(p[1], data.currentWeek, false));
        } else if (call.equals("fwUserCompletedGamePicks")) {
            json(ex, games(p[1], Integer.parseInt(query.get("weekID")), true));
        } else if (call.equals("fwUsersSeasonLeaders")) {
            json(ex, leaders(null));
        } else if (call.equals("fwUsersWeeklyLeaders")) {
            int week = data.currentWeek;
            boolean any = false;
            for (User u : data.users) any |= score(u.authUserUID, week).decided() > 0;
            ex.getResponseHeaders().add("Week-Offset", any ? "0" : "-1");
            json(ex, leaders(any ? week : week - 1));
        } else if (call.equals("fwUsersForTeam")) {
            int teamId = Integer.parseInt(p[2]);
            List<Map<String, Object>> fans = new ArrayList<>();
            for (Map<String, Object> m : leaders(null)) {
                if (((Map<?, ?>) m.get("Team")).get("TeamID").equals(teamId)) fans.add(m);
            }
            ex.getResponseHeaders().add("Total-Fans", String.valueOf(fans.size()));
            json(ex, fans.subList(0, Math.min(fans.size(), Integer.parseInt(query.get("count")))));
        } else if (call.equals("logos")) {
            send(ex, 200, "image/png", logo);
        } else if (call.equals("images") && images.containsKey(ex.getRequestURI().getPath())) {
            send(ex, 200, "image/png", images.get(ex.getRequestURI().getPath()));
        } else if (call.equals("FanWarsRules.htm")) {
            send(ex, 200, "text/html", "<html><body><h1>Fan Wars rules</h1></body></html>".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 404, "text/plain", new byte[0]);
        }
    }

    // ---- state changes ----

    private String createUser(Map<String, String> f) {
        for (User u : data.users) {
            if ((f.get("emailAddress") != null && f.get("emailAddress").equalsIgnoreCase(u.emailAddress))
                    || (f.get("facebookID") != null && f.get("facebookID").equals(u.facebookID))
                    || (f.get("twitterID") != null && f.get("twitterID").equals(u.twitterID))) {
                return "EXISTING_USER";
            }
        }
        User u = new User();
        u.authUserUID = UUID.randomUUID().toString();
        u.userName = f.get("userName");
        u.emailAddress = f.get("emailAddress");
        u.password = f.get("password");
        u.facebookID = f.get("facebookID");
        u.twitterID = f.get("twitterID");
        u.imageURL = f.get("imageUrl");
        data.users.add(u);
        return u.authUserUID;
    }

    private User validate(Map<String, String> f) {
        for (User u : data.users) {
            if (f.get("emailAddress") != null ? f.get("emailAddress").equalsIgnoreCase(u.emailAddress) && f.get("password").equals(u.password)
                    : f.get("facebookID") != null ? f.get("facebookID").equals(u.facebookID)
                    : f.get("twitterID") != null && f.get("twitterID").equals(u.twitterID)) {
                return u;
            }
        }
        return null;
    }

    /** The first team is free; after that each change counts, up to maxTeamChanges. */
    private boolean setTeam(User u, int teamId) {
        if (u.teamID != null) {
            if (u.teamUpdateCount >= data.maxTeamChanges) return false;
            u.teamUpdateCount++;
        }
        u.teamID = teamId;
        return true;
    }

    private Map<String, Object> nextQuestion(String uid) {
        for (Question q : data.questions) {
            if (q.weekID == data.currentWeek && answerOf(uid, q) == null) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("QuestionUID", q.questionUID);
                m.put("QuestionText", q.questionText);
                m.put("Answers", q.answers);
                return m;
            }
        }
        return null;
    }

    private String answer(Map<String, String> f) {
        Question q = null;
        for (Question each : data.questions) if (each.questionUID.equals(f.get("questionUID"))) q = each;
        TriviaAnswer a = answerOf(f.get("authUserUID"), q);
        if (a == null) {
            a = new TriviaAnswer();
            a.authUserUID = f.get("authUserUID");
            a.questionUID = q.questionUID;
            a.answerUID = f.get("answerUID");
            data.triviaAnswers.add(a);
        }
        // A timed-out question (no answer sent) counts as wrong, and its answer is not given away.
        return a.answerUID == null ? "" : q.correctAnswerUID;
    }

    /** Stores the picks of games not started (team 0 clears one) and returns the refused ids. */
    private List<String> postPicks(String uid, JsonObject picks) {
        List<String> refused = new ArrayList<>();
        for (String id : picks.keySet()) {
            Game g = game(Integer.parseInt(id));
            if (g == null || g.status != 1) {
                refused.add(id);
                continue;
            }
            Pick p = pickOf(uid, g);
            if (p != null) data.picks.remove(p);
            int team = picks.get(id).getAsInt();
            if (team != 0) {
                p = new Pick();
                p.authUserUID = uid;
                p.gameID = g.gameID;
                p.teamID = team;
                data.picks.add(p);
            }
        }
        return refused;
    }

    // ---- computed answers ----

    /** A pick counts once its game is completed; a draw counts neither way. A timeout is wrong. */
    private Score score(String uid, Integer weekId) {
        Score s = new Score();
        for (Pick p : data.picks) {
            Game g = game(p.gameID);
            if (p.authUserUID.equals(uid) && g.status == 3 && (weekId == null || g.weekID == weekId) && g.homeScore != g.awayScore) {
                int winner = g.homeScore > g.awayScore ? g.homeTeamID : g.awayTeamID;
                if (p.teamID == winner) s.rightPicks++; else s.wrongPicks++;
            }
        }
        for (TriviaAnswer a : data.triviaAnswers) {
            Question q = question(a.questionUID);
            if (a.authUserUID.equals(uid) && (weekId == null || q.weekID == weekId)) {
                if (q.correctAnswerUID.equals(a.answerUID)) s.rightAnswers++; else s.wrongAnswers++;
            }
        }
        return s;
    }

    private List<Map<String, Object>> teams(boolean weekly, boolean ranked) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Team t : data.teams) list.add(teamJson(t, weekly));
        if (ranked) list.sort(Comparator.comparing(m -> -(Integer) m.get("TotalPoints")));
        return list;
    }

    /** Season rank is by fans' points, best first; equal points share a rank (1, 2, 2, 4). */
    private Map<String, Object> teamJson(Team t, boolean weekly) {
        int fans = 0, iqSum = 0, iqCount = 0;
        for (User u : data.users) {
            if (u.teamID != null && u.teamID == t.teamID) {
                fans++;
                Integer iq = score(u.authUserUID, null).fanIQ();
                if (iq != null) { iqSum += iq; iqCount++; }
            }
        }
        int points = teamPoints(t.teamID, null);
        int rank = 1, same = 0;
        for (Team other : data.teams) {
            int otherPoints = teamPoints(other.teamID, null);
            if (otherPoints > points) rank++;
            if (otherPoints == points) same++;
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("TeamID", t.teamID);
        m.put("TeamName", t.teamName);
        m.put("TeamAbbrev", t.teamAbbrev);
        m.put("Nickname", t.nickname);
        m.put("Location", t.location);
        m.put("ConferenceID", t.conferenceID);
        m.put("SeasonRank", rank);
        m.put("SeasonRankTied", same > 1);
        m.put("TeamIQ", iqCount == 0 ? 0 : Math.round((float) iqSum / iqCount));
        m.put("TotalFans", fans);
        m.put("PrimaryColor", t.primaryColor);
        m.put("SecondaryColor", t.secondaryColor);
        m.put("TotalPoints", weekly ? teamPoints(t.teamID, data.currentWeek) : points);
        return m;
    }

    private int teamPoints(int teamId, Integer weekId) {
        int points = 0;
        for (User u : data.users) {
            if (u.teamID != null && u.teamID == teamId) points += score(u.authUserUID, weekId).points();
        }
        return points;
    }

    /** A fan's record; TotalPoints is that week's when weekId is given. TeamRank is among the team's fans. */
    private Map<String, Object> fwUser(User u, Integer weekId) {
        Score season = score(u.authUserUID, null);
        int rank = 1;
        for (User other : data.users) {
            if (other.teamID != null && other.teamID.equals(u.teamID) && score(other.authUserUID, null).points() > season.points()) rank++;
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("AuthUserUID", u.authUserUID);
        m.put("FacebookID", number(u.facebookID));
        m.put("TwitterID", number(u.twitterID));
        m.put("ImageURL", u.imageURL);
        m.put("UserName", u.userName);
        m.put("CorrectGamePicks", season.rightPicks);
        m.put("IncorrectGamePicks", season.wrongPicks);
        m.put("CorrectTriviaAnswers", season.rightAnswers);
        m.put("IncorrectTriviaAnswers", season.wrongAnswers);
        m.put("TotalPoints", weekId == null ? season.points() : score(u.authUserUID, weekId).points());
        m.put("TeamRank", u.teamID == null ? null : rank);
        m.put("FanIQ", season.fanIQ());
        m.put("TeamUpdateCount", u.teamUpdateCount);
        m.put("Team", u.teamID == null ? null : teamJson(team(u.teamID), false));
        return m;
    }

    private List<Map<String, Object>> leaders(Integer weekId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (User u : data.users) if (u.teamID != null) list.add(fwUser(u, weekId));
        list.sort(Comparator.comparing(m -> -(Integer) m.get("TotalPoints")));
        return list;
    }

    private List<Map<String, Object>> games(String uid, int weekId, boolean completedOnly) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Game g : data.games) {
            if (g.weekID != weekId || (completedOnly && g.status != 3)) continue;
            Pick p = pickOf(uid, g);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("GameID", g.gameID);
            m.put("AwayTeamID", g.awayTeamID);
            m.put("AwayTeamName", team(g.awayTeamID).teamName);
            m.put("AwayTeamAbbrev", team(g.awayTeamID).teamAbbrev);
            m.put("HomeTeamID", g.homeTeamID);
            m.put("HomeTeamName", team(g.homeTeamID).teamName);
            m.put("HomeTeamAbbrev", team(g.homeTeamID).teamAbbrev);
            m.put("StartTimeStr", g.startTimeStr);
            m.put("Status", g.status);
            m.put("PickTeamID", p == null ? null : p.teamID);
            m.put("HomeScore", g.homeScore);
            m.put("AwayScore", g.awayScore);
            list.add(m);
        }
        return list;
    }

    // ---- look-ups ----

    private User user(String uid) {
        for (User u : data.users) if (u.authUserUID.equals(uid)) return u;
        return null;
    }

    private Team team(int id) {
        for (Team t : data.teams) if (t.teamID == id) return t;
        return null;
    }

    private Game game(int id) {
        for (Game g : data.games) if (g.gameID == id) return g;
        return null;
    }

    private Week week(int id) {
        for (Week w : data.weeks) if (w.weekID == id) return w;
        return null;
    }

    private Question question(String uid) {
        for (Question q : data.questions) if (q.questionUID.equals(uid)) return q;
        return null;
    }

    private Pick pickOf(String uid, Game g) {
        for (Pick p : data.picks) if (p.authUserUID.equals(uid) && p.gameID == g.gameID) return p;
        return null;
    }

    private TriviaAnswer answerOf(String uid, Question q) {
        for (TriviaAnswer a : data.triviaAnswers) if (a.authUserUID.equals(uid) && a.questionUID.equals(q.questionUID)) return a;
        return null;
    }

    private static Long number(String id) {
        return id != null && id.matches("\\d+") ? Long.valueOf(id) : null;
    }

    // ---- HTTP ----

    private static Map<String, String> form(String s) {
        Map<String, String> m = new HashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) m.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    /** A null value is sent as an empty body. */
    private void json(HttpExchange ex, Object value) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", value == null ? new byte[0] : gson.toJson(value).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().add("Content-Type", type);
        if (body == null || status == 204) {
            ex.sendResponseHeaders(status, -1);
        } else {
            ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
        ex.close();
    }
}
