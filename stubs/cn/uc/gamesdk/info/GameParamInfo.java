/* Stand-in for the UC SDK's game settings. */
package cn.uc.gamesdk.info;

public class GameParamInfo {
	private int cpId;
	private int gameId;
	private int serverId;

	public void setCpId(int id) {
		cpId = id;
	}

	public void setGameId(int id) {
		gameId = id;
	}

	public int getGameId() {
		return gameId;
	}

	public void setServerId(int id) {
		serverId = id;
	}
}
