// Stand-in for the platform backend: system notices, push click logs, and the web pages the app
// opens under the base URL (store management, notices, call log, event pages).
package backend;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class NotifyRoutes {

    static void register(Backend b) {
        // Published notices of a type, newest first: a page (skip, limit), or those still open after
        // deadlineInOpenAfter (the app's local "yyyy/MM/dd HH:mm").
        b.route("systemNotices", r -> {
            r.requireUser();
            String now = Backend.now();
            String openAfter = r.params.has("deadlineInOpenAfter") ? Backend.iso(local(r.params.optString("deadlineInOpenAfter"))) : null;
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject n : b.list("systemNotices")) {
                if (r.params.has("type") && !n.optString("type").equals(r.params.optString("type"))) continue;
                if (n.optString("publishDate", now).compareTo(now) > 0) continue;
                if (openAfter != null && n.optString("deadlineInOpen").compareTo(openAfter) <= 0) continue;
                found.add(n);
            }
            found.sort((x, y) -> y.optString("publishDate").compareTo(x.optString("publishDate")));
            int skip = r.params.optInt("skip", 0);
            int limit = r.params.optInt("limit", found.size());
            JSONArray page = new JSONArray();
            for (int i = skip; i < found.size() && i < skip + limit; i++) {
                JSONObject n = new JSONObject(found.get(i).toString());
                // a page of this site is stored by its path
                if (n.optString("link").startsWith("/")) n.put("link", b.baseUrl() + n.getString("link").substring(1));
                page.put(n);
            }
            return page;
        });

        // The payload of a tapped push, kept with the user who tapped it (the token is optional).
        b.route("pushContentClickLogs", r -> {
            JSONObject log = new JSONObject().put("data", r.params.opt("data"))
                    .put("user", r.user == null ? JSONObject.NULL : r.user.getString("objectId"));
            return b.insert("pushContentClickLogs", log);
        });

        // The web pages of the seed, each under its own path; the store-web site is the base URL.
        for (JSONObject page : b.list("webPages")) {
            String path = page.optString("path");
            b.route(path, r -> {
                JSONObject p = b.first("webPages", "path", path);
                return html(p.optString("title"), p.optString("body"));
            });
        }

        // An event the store is invited to, from its record; "close" hands the page back to the app.
        b.route("to-buy-store-group-invited-activity/:id", r -> {
            JSONObject event = b.get("toBuyStoreGroupInvitedActivities", r.param("id"));
            return html(event.optString("title"), "<p>" + event.optString("overview") + "</p>"
                    + "<button onclick=\"callback.closeWebView('true')\">關閉</button>");
        });
    }

    static Backend.Html html(String title, String body) {
        return new Backend.Html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>");
    }

    /** The app sends local time, as its device formats it. */
    static Date local(String text) throws JSONException {
        try {
            return new SimpleDateFormat("yyyy/MM/dd HH:mm").parse(text);
        } catch (ParseException e) {
            throw new Backend.Fail(400, "時間格式錯誤", text);
        }
    }
}
