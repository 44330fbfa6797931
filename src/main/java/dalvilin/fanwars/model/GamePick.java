/*
 * Immutable pair of a game ID and the ID of the team picked in that game, both set once in the
 * constructor.
 */
package dalvilin.fanwars.model;

public class GamePick {

    private int gameId;

    private int pickTeamId;

    public GamePick(int gameId, int pickTeamId) {
        this.gameId = gameId;
        this.pickTeamId = pickTeamId;
    }

    public int getGameId() {
        return gameId;
    }

    public int getPickTeamId() {
        return pickTeamId;
    }
}
