// Stand-in for the report servers: the advertising report host (ad/index.php?s=Report/<name>:
// launch, activate, login, online, event, error, guide, channel, emulator, sdk_report) and the
// business data host (report/report). Keeps each report received, by name.
package com.ixriza.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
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
            return new JsonObject();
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
