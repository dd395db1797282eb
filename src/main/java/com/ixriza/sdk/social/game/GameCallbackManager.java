package com.ixriza.sdk.social.game;

import com.ixriza.sdk.SocialNavigator;
import com.ixriza.sdk.base.event.ActionListener;
import com.ixriza.sdk.base.event.EventAction;
import com.ixriza.sdk.callback.social.game.GameActionCallback;
import com.ixriza.sdk.callback.social.game.GameSupportAction;

/**
 * Hands the actions the support pages and tapped pushes ask of the game (open the mall, the event
 * center...) to the game's callback. They arrive as EventAction at the JsBridgeManager listener.
 */
public class GameCallbackManager {

    private static class Holder {
        private static final GameCallbackManager INSTANCE = new GameCallbackManager();
    }

    public static GameCallbackManager getInstance() {
        return Holder.INSTANCE;
    }

    private GameCallbackManager() {
    }

    public void setGameActionCallBack(final GameActionCallback callback) {
        SocialNavigator.addListener(callback == null ? null : new ActionListener() {
            @Override
            public void action(EventAction action) {
                callback.action(GameSupportAction.valueOf(action.name()));
            }
        });
    }
}
