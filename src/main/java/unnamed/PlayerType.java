/*
 * Wraps a player name as a value whose toString returns that name, with factories for two fixed
 * names.
 */
package unnamed;

public class PlayerType {

	public static PlayerType forExoPlayer() {
		return new PlayerType("ExoPlayer");
	}

	public static PlayerType forMtk() {
		return new PlayerType("MTK");
	}

	public final String name;

	public PlayerType(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
