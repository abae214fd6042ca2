/*
 * Static interface texts. life, enemies and score start null, and the rest hold English defaults.
 * All are public and non-final, so other code may reassign them.
 */
package crocodile8008.planet2072;

public final class GameStrings {
    public static String life;
	public static String enemies;
	public static String score;
	
	public static String pause = "pause";
	public static String target = "Target";
	public static String targetRes = "resources";
    public static String targetKillAll = "destroy enemy";
    public static String targetFindExit = "find exit";
    public static String win = "Victory!";
    public static String loss = "Lose";
}
