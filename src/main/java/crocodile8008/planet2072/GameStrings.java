package crocodile8008.planet2072;

public final class GameStrings {
    /**
     * These three stay null until assigned. The labels below start with English defaults and can
     * be reassigned.
     */
    public static String firstLabel;
	public static String secondLabel;
	public static String thirdLabel;
	
	public static String pauseLabel = "pause";
	public static String targetLabel = "Target";
	public static String resourcesLabel = "resources";
    public static String destroyEnemyLabel = "destroy enemy";
    public static String findExitLabel = "find exit";
    public static String victoryLabel = "Victory!";
    public static String loseLabel = "Lose";
}
