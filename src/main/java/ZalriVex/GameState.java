package ZalriVex;

public final class GameState {
    /**
     * Shared screen mode; touch handling branches on values 1 through 6.
     */
    public static int state = 0; // what state
}
