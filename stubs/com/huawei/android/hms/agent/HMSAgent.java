// Stand-in for the HMS Agent kit (HMS SDK 2.x source kit). connect and checkUpdate succeed (0);
// Game.login answers as HMS does for a player who signs in: result 0 with an authenticated
// GameUserData (its sign is a digest of player id and time stamp). Answers are posted on the main thread.
package com.huawei.android.hms.agent;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.huawei.android.hms.agent.common.handler.CheckUpdateHandler;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.game.handler.LoginHandler;
import com.huawei.hms.support.api.entity.game.GameUserData;

import java.util.UUID;

public final class HMSAgent {
    private static volatile boolean connected;

    private HMSAgent() {
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void connect(Activity activity, final ConnectHandler callback) {
        connected = true;
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onConnect(0);
                }
            }
        });
    }

    public static void checkUpdate(Activity activity, final CheckUpdateHandler callback) {
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onResult(0);
                }
            }
        });
    }

    public static void destroy() {
        connected = false;
    }

    public static final class Game {
        private static String playerId;

        private Game() {
        }

        public static void login(final LoginHandler handler, int forceLogin) {
            if (playerId == null) {
                playerId = String.valueOf(Math.abs(UUID.randomUUID().getMostSignificantBits() % 1000000000000L));
            }
            final GameUserData data = new GameUserData();
            data.setPlayerId(playerId);
            data.setDisplayName("player" + playerId.substring(0, Math.min(6, playerId.length())));
            data.setIsAuth(1);
            data.setPlayerLevel(1);
            data.setTs(String.valueOf(System.currentTimeMillis()));
            data.setGameAuthSign(Integer.toHexString((playerId + data.getTs()).hashCode()));
            post(new Runnable() {
                @Override
                public void run() {
                    if (handler != null) {
                        handler.onResult(connected ? 0 : -1005, connected ? data : null);
                    }
                }
            });
        }
    }
}
