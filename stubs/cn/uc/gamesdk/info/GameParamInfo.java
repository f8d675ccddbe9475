/* Stand-in for the UC SDK's game settings: keeps the game id its sign-in uses. */
package cn.uc.gamesdk.info;

public class GameParamInfo {
	private int gameId;

	public void setCpId(int id) {
	}

	public void setGameId(int id) {
		gameId = id;
	}

	public int getGameId() {
		return gameId;
	}

	public void setServerId(int id) {
	}
}
