// Stand-in for com.google.android.gms.games.Games (play-services-games, GoogleApiClient API). For
// the signed-in user of a connected client it hands out a one-time server auth code, keeps
// unlocked and incremented achievements in memory, and returns the intents of Play Games'
// achievements and video-capture screens. The code carries the player's Google id ("4/<id>.<nonce>"),
// which a game server gets back when it exchanges the code.
package com.google.android.gms.games;

import android.content.Intent;
import android.view.View;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class Games {
    public static final Api API = new Api("Games.API");
    public static final Scope SCOPE_GAMES = new Scope("https://www.googleapis.com/auth/games");

    private Games() {
    }

    public static final class GetServerAuthCodeResult implements Result {
        private final Status status;
        private final String code;

        GetServerAuthCodeResult(Status status, String code) {
            this.status = status;
            this.code = code;
        }

        @Override
        public Status getStatus() {
            return status;
        }

        public String getCode() {
            return code;
        }
    }

    public static PendingResult<GetServerAuthCodeResult> getGamesServerAuthCode(GoogleApiClient client, String serverClientId) {
        if (client == null || !client.isConnected() || serverClientId == null || serverClientId.isEmpty()) {
            return new PendingResult<>(new GetServerAuthCodeResult(Status.RESULT_INTERNAL_ERROR, null));
        }
        return new PendingResult<>(new GetServerAuthCodeResult(Status.RESULT_SUCCESS, "4/" + com.google.android.gms.plus.Plus.PeopleApi.getCurrentPerson(client).getId() + "." + UUID.randomUUID()));
    }

    public static void signOut(GoogleApiClient client) {
        Achievements.STEPS.clear();
    }

    public static void setViewForPopups(GoogleApiClient client, View view) {
    }

    public static final class Achievements {
        static final Map<String, Integer> STEPS = new HashMap<>();
        private static final int UNLOCKED = -1;

        private Achievements() {
        }

        public static void unlock(GoogleApiClient client, String id) {
            if (client.isConnected()) {
                STEPS.put(id, UNLOCKED);
            }
        }

        public static void increment(GoogleApiClient client, String id, int numSteps) {
            if (client.isConnected()) {
                Integer steps = STEPS.get(id);
                if (steps == null || steps != UNLOCKED) {
                    STEPS.put(id, (steps == null ? 0 : steps) + numSteps);
                }
            }
        }

        public static boolean isUnlocked(String id) {
            Integer steps = STEPS.get(id);
            return steps != null && steps == UNLOCKED;
        }

        public static Intent getAchievementsIntent(GoogleApiClient client) {
            return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
        }
    }

    public static final class Videos {
        private Videos() {
        }

        public static Intent getCaptureOverlayIntent(GoogleApiClient client) {
            return new Intent("com.google.android.gms.games.SHOW_VIDEO_OVERLAY");
        }
    }
}
