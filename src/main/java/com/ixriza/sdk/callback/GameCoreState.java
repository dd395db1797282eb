package com.ixriza.sdk.callback;

/**
 * The game session the SDK is in: each time the game's player comes online (GameCoreEvent) a new
 * session starts.
 */
public class GameCoreState {

    private static final GameCoreState INSTANCE = new GameCoreState();

    private int session;

    public static GameCoreState getInstance() {
        return INSTANCE;
    }

    public synchronized void reset() {
        session++;
    }

    public synchronized int getSession() {
        return session;
    }
}
