// Stand-in for the report servers: the advertising report host (ad/index.php?s=Report/<name>:
// launch, activate, login, online, event, error, guide, channel, emulator, sdk_report; ad_strategy
// answers from the advertising strategies it holds) and the business data host (report/report).
// Keeps each report received, by name.
package com.ixriza.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ReportEndpoints {
    private ReportEndpoints() {
    }

    /** Every report received: "name" (e.g. "Report/online", "report") and "data" (what was sent). */
    public static List<JsonObject> reports() {
        return PlatformServer.state("reports", CopyOnWriteArrayList::new);
    }

    /** The data of the reports received under name, oldest first. */
    public static List<JsonObject> reports(String name) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject report : reports()) {
            if (report.get("name").getAsString().equals(name)) {
                list.add(report.getAsJsonObject("data"));
            }
        }
        return list;
    }

    /**
     * The advertising strategies the ad host holds, first match wins: "when" names request fields and
     * the values they must have, "strategy" is what a match answers. Starts with one for the shop scene.
     */
    private static List<JsonObject> strategies() {
        return PlatformServer.state("adStrategies", () -> new CopyOnWriteArrayList<>(Collections.singletonList(JsonParser.parseString(
                "{\"when\":{\"scene\":\"shop\"},\"strategy\":{\"adtype\":\"rewarded\",\"interval\":300}}").getAsJsonObject())));
    }

    /** {"ismatch": false}, or {"ismatch": true, "strategy": ...} for the first strategy whose fields the request has. */
    private static JsonObject strategyFor(PlatformServer.Call call) {
        JsonObject answer = new JsonObject();
        answer.addProperty("ismatch", false);
        for (JsonObject strategy : strategies()) {
            boolean match = true;
            for (Map.Entry<String, JsonElement> field : strategy.getAsJsonObject("when").entrySet()) {
                match &= field.getValue().getAsString().equals(call.param(field.getKey()));
            }
            if (match) {
                answer.addProperty("ismatch", true);
                answer.add("strategy", strategy.get("strategy").deepCopy());
                break;
            }
        }
        return answer;
    }

    public static void register() {
        PlatformServer.handle("ad/index.php", call -> {
            String name = call.param("s");
            if (name == null || !name.startsWith("Report/")) {
                throw new PlatformServer.Failure("INVALID_REQUEST_PARAM", "unknown report " + name);
            }
            if (call.param("sign") == null) {
                throw new PlatformServer.Failure("SIGN_ERROR", "request is not signed");
            }
            keep(name, call.data);
            return name.equals("Report/ad_strategy") ? strategyFor(call) : new JsonObject();
        });
        PlatformServer.handle("report/report", call -> {
            if (call.param("name") == null || call.param("sign") == null) {
                throw new PlatformServer.Failure("INVALID_REQUEST_PARAM", "name or sign is empty");
            }
            keep("report", call.json);
            return new JsonObject();
        });
    }

    private static void keep(String name, JsonObject data) {
        JsonObject report = new JsonObject();
        report.addProperty("name", name);
        report.add("data", data.deepCopy());
        reports().add(report);
    }
}
