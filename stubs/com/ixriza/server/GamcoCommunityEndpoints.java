// Stand-in for the community (cos/) and customer-support (css/) servers of the older SDK generation:
// boards, posts, comments, messages, FAQ, support issues and their chats, and picture uploads.
// What they hold lives in PlatformServer state; boards, FAQ and messages are what tests put there.
package com.ixriza.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public final class GamcoCommunityEndpoints {
    private static final int PAGE_SIZE = 10;

    private GamcoCommunityEndpoints() {
    }

    /** Boards by id: id, name, type, postCount, intro, notice, isFollow (per user in follows()). */
    public static Map<Long, JsonObject> boards() {
        return PlatformServer.state("gamcoBoards", ConcurrentHashMap::new);
    }

    /** Posts, newest last: id, boardId, userid, content, pictures, likeCount, commentCount, createTime. */
    public static List<JsonObject> posts() {
        return PlatformServer.state("gamcoPosts", CopyOnWriteArrayList::new);
    }

    /** Messages of the message centre: id, type, sendTime, content{message}, actions, userid ("" = all). */
    public static List<JsonObject> messages() {
        return PlatformServer.state("gamcoMessages", CopyOnWriteArrayList::new);
    }

    /** FAQ: "sections" (sectionId, sectionCode, title) and "questions" (questionId, questionCode, sectionId, sectionCode, title, content) per language; "updateTime". */
    public static JsonObject faq() {
        return PlatformServer.state("gamcoFaq", () -> {
            JsonObject faq = new JsonObject();
            faq.add("sections", new JsonArray());
            faq.add("questions", new JsonArray());
            faq.addProperty("updateTime", System.currentTimeMillis() / 1000);
            return faq;
        });
    }

    /** Support issues: id, userid, content, category, entry, picture, state, evaluateResult, createdTime, msgs. */
    public static List<JsonObject> supports() {
        return PlatformServer.state("gamcoSupports", CopyOnWriteArrayList::new);
    }

    private static Set<String> follows() {
        return PlatformServer.state("gamcoFollows", ConcurrentHashMap::newKeySet);
    }

    private static Set<String> likes() {
        return PlatformServer.state("gamcoLikes", ConcurrentHashMap::newKeySet);
    }

    private static Set<String> readMessages() {
        return PlatformServer.state("gamcoReadMessages", ConcurrentHashMap::newKeySet);
    }

    private static long nextId() {
        return PlatformServer.state("gamcoIds", () -> new AtomicLong(5000)).incrementAndGet();
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** The user the request's session belongs to ("" when none). */
    private static String user(PlatformServer.Call call) {
        String session = call.param("sessionid");
        if (session != null && !session.isEmpty()) {
            for (JsonObject account : GamcoAccountEndpoints.accounts().values()) {
                if (account.has("sessionid") && session.equals(account.get("sessionid").getAsString())) {
                    return account.get("userid").getAsString();
                }
            }
        }
        return "";
    }

    private static int page(PlatformServer.Call call) {
        String p = call.param("pageIndex");
        return p == null || p.isEmpty() ? 0 : Integer.parseInt(p);
    }

    private static long id(PlatformServer.Call call, String name) throws PlatformServer.Failure {
        String v = call.param(name);
        if (v == null || v.isEmpty()) {
            throw new PlatformServer.Failure("INVALID_REQUEST_PARAM", name + " is empty");
        }
        return Long.parseLong(v);
    }

    private static JsonObject post(long postId) throws PlatformServer.Failure {
        for (JsonObject p : posts()) {
            if (p.get("id").getAsLong() == postId) {
                return p;
            }
        }
        throw new PlatformServer.Failure("BUSINESS_POST_NOT_EXIST", "no such post");
    }

    /** A post as the given user sees it. */
    private static JsonObject postView(JsonObject post, String userid) {
        JsonObject view = post.deepCopy();
        view.remove("comments");
        view.addProperty("isLike", likes().contains(userid + ":" + post.get("id").getAsLong()));
        view.addProperty("commentCount", post.getAsJsonArray("comments").size());
        JsonArray actions = new JsonArray();
        if (userid.equals(post.get("userid").getAsString())) {
            actions.add("delete");
            actions.add("edit");
        } else {
            actions.add("report");
        }
        view.add("actionTypes", actions);
        view.addProperty("shareUrl", PlatformServer.url() + "cos/post/" + post.get("id").getAsLong());
        view.addProperty("pasteContent", post.get("content").getAsString());
        return view;
    }

    /** One page (newest first) of the given items, with pageIndex and isEnd (1 on the last page). */
    private static JsonObject pageOf(List<JsonObject> items, int page, String listName, boolean isEndAsBoolean) {
        List<JsonObject> newestFirst = new ArrayList<>(items);
        Collections.reverse(newestFirst);
        JsonArray list = new JsonArray();
        int from = page * PAGE_SIZE;
        for (int i = from; i < Math.min(newestFirst.size(), from + PAGE_SIZE); i++) {
            list.add(newestFirst.get(i));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("pageIndex", page);
        boolean end = from + PAGE_SIZE >= newestFirst.size();
        if (isEndAsBoolean) {
            answer.addProperty("isEnd", end);
        } else {
            answer.addProperty("isEnd", end ? 1 : 0);
        }
        answer.add(listName, list);
        return answer;
    }

    private static JsonObject boardView(JsonObject board, String userid) {
        JsonObject view = board.deepCopy();
        long id = board.get("id").getAsLong();
        view.addProperty("isFollow", follows().contains(userid + ":" + id) ? 1 : 0);
        long count = 0;
        for (JsonObject p : posts()) {
            if (p.get("boardId").getAsLong() == id) {
                count++;
            }
        }
        view.addProperty("postCount", count);
        return view;
    }

    private static List<JsonObject> messagesOf(String userid, String type) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject m : messages()) {
            String to = m.has("userid") ? m.get("userid").getAsString() : "";
            if ((to.isEmpty() || to.equals(userid)) && type.equals(m.get("type").getAsString())
                    && !readMessages().contains(userid + ":" + m.get("id").getAsLong())) {
                list.add(m);
            }
        }
        return list;
    }

    private static List<JsonObject> supportsOf(String userid) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject s : supports()) {
            if (s.get("userid").getAsString().equals(userid)) {
                list.add(s);
            }
        }
        return list;
    }

    private static JsonObject support(long supportId, String userid) throws PlatformServer.Failure {
        for (JsonObject s : supportsOf(userid)) {
            if (s.get("id").getAsLong() == supportId) {
                return s;
            }
        }
        throw new PlatformServer.Failure("INVALID_REQUEST_PARAM", "no such issue");
    }

    private static JsonObject supportView(JsonObject support) {
        JsonObject view = support.deepCopy();
        view.remove("msgs");
        return view;
    }

    private static int unreadSupportMessages(String userid) {
        int count = 0;
        for (JsonObject s : supportsOf(userid)) {
            count += s.get("unreadMsgCount").getAsInt();
        }
        return count;
    }

    private static JsonArray faqList(String name, String field, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : faq().getAsJsonArray(name)) {
            if (field == null || value != null && value.equals(e.getAsJsonObject().get(field).getAsString())) {
                out.add(e);
            }
        }
        return out;
    }

    /** A picture as PictureSetInfo: the same uploaded file as medium and original. */
    private static JsonObject picture(String fileName) {
        JsonObject pic = new JsonObject();
        pic.addProperty("url", PlatformServer.url() + "cos/file/" + fileName);
        pic.addProperty("width", 100);
        pic.addProperty("height", 100);
        JsonObject set = new JsonObject();
        set.add("medium", pic);
        set.add("original", pic.deepCopy());
        return set;
    }

    /** Keeps each file of a multipart upload under a new name and serves its bytes at the server's URL + prefix + name. */
    private static List<String> uploadedFiles(PlatformServer.Call call, String prefix) {
        List<String> names = new ArrayList<>();
        String text = new String(call.body, java.nio.charset.StandardCharsets.ISO_8859_1);
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"[^\r]*\r\n(?:[^\r]+\r\n)*\r\n").matcher(text);
        while (m.find()) {
            String boundary = text.substring(0, text.indexOf("\r\n"));
            int end = text.indexOf("\r\n" + boundary, m.end());
            byte[] content = text.substring(m.end(), end < 0 ? text.length() : end).getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
            String name = nextId() + "_" + m.group(1);
            PlatformServer.handle(prefix + name, c -> new PlatformServer.Raw(200, "application/octet-stream", content));
            names.add(name);
        }
        return names;
    }

    public static void register() {
        // --- community home, boards and posts (cos/) ---
        PlatformServer.handle("cos/main/getIndex", call -> {
            String userid = user(call);
            int page = page(call);
            JsonObject answer = pageOf(new ArrayList<JsonObject>() {{
                for (JsonObject p : posts()) {
                    add(postView(p, userid));
                }
            }}, page, "postList", false);
            JsonArray boardList = new JsonArray();
            if (page == 0) {
                for (JsonObject board : boards().values()) {
                    if (follows().contains(userid + ":" + board.get("id").getAsLong())) {
                        JsonObject brief = boardView(board, userid);
                        brief.addProperty("newPostCount", 0);
                        boardList.add(brief);
                    }
                }
            }
            answer.add("boardList", boardList);
            answer.addProperty("communityMsgCount", messagesOf(userid, "message").size());
            answer.addProperty("supportMsgCount", unreadSupportMessages(userid));
            return answer;
        });
        PlatformServer.handle("cos/board/getAllBoardList", call -> {
            String userid = user(call);
            Map<String, JsonArray> byType = new java.util.TreeMap<>();
            for (JsonObject board : boards().values()) {
                byType.computeIfAbsent(board.get("type").getAsString(), k -> new JsonArray()).add(boardView(board, userid));
            }
            JsonArray categories = new JsonArray();
            for (Map.Entry<String, JsonArray> e : byType.entrySet()) {
                JsonObject category = new JsonObject();
                category.addProperty("name", e.getKey());
                category.add("boardList", e.getValue());
                categories.add(category);
            }
            JsonObject answer = new JsonObject();
            answer.add("categoryList", categories);
            return answer;
        });
        PlatformServer.handle("cos/board/getDetail", call -> {
            JsonObject board = boards().get(id(call, "boardId"));
            if (board == null) {
                throw new PlatformServer.Failure("BUSINESS_BOARD_NOT_FOUND", "no such board");
            }
            return boardView(board, user(call));
        });
        PlatformServer.handle("cos/board/follow", call -> {
            follows().add(user(call) + ":" + id(call, "boardId"));
            return new JsonObject();
        });
        PlatformServer.handle("cos/board/cancelFollow", call -> {
            follows().remove(user(call) + ":" + id(call, "boardId"));
            return new JsonObject();
        });
        PlatformServer.handle("cos/post/getListByBoard", call -> {
            String userid = user(call);
            long boardId = id(call, "boardId");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject p : posts()) {
                if (p.get("boardId").getAsLong() == boardId) {
                    list.add(postView(p, userid));
                }
            }
            return pageOf(list, page(call), "latestPostList", false);
        });
        PlatformServer.handle("cos/post/add", call -> {
            String userid = user(call);
            long boardId = id(call, "boardId");
            if (!boards().containsKey(boardId)) {
                throw new PlatformServer.Failure("BUSINESS_BOARD_NOT_FOUND", "no such board");
            }
            String content = call.param("content");
            if (content == null || content.trim().isEmpty()) {
                throw new PlatformServer.Failure("BUSINESS_REPLY_CONTENT_BLANK", "content is empty");
            }
            JsonObject post = new JsonObject();
            post.addProperty("id", nextId());
            post.addProperty("boardId", boardId);
            post.addProperty("userid", userid);
            JsonObject account = GamcoAccountEndpoints.accounts().get(userid);
            post.addProperty("nickname", account != null ? account.get("name").getAsString() : "");
            post.addProperty("content", content);
            post.addProperty("likeCount", 0);
            post.addProperty("createTime", now());
            JsonArray pictures = new JsonArray();
            JsonElement sent = call.data.get("pictures");
            if (sent != null && sent.isJsonArray()) {
                for (JsonElement name : sent.getAsJsonArray()) {
                    pictures.add(picture(name.getAsString()));
                }
            }
            post.add("pictures", pictures);
            post.add("comments", new JsonArray());
            posts().add(post);
            return postView(post, userid);
        });
        PlatformServer.handle("cos/post/edit", call -> {
            JsonObject post = post(id(call, "postId"));
            if (!post.get("userid").getAsString().equals(user(call))) {
                throw new PlatformServer.Failure("BUSINESS_POST_EDIT_NOT_PERMISSION", "not your post");
            }
            post.addProperty("content", call.param("content"));
            return postView(post, user(call));
        });
        PlatformServer.handle("cos/post/delete", call -> {
            JsonObject post = post(id(call, "postId"));
            if (!post.get("userid").getAsString().equals(user(call))) {
                throw new PlatformServer.Failure("BUSINESS_POST_DELETE_NOT_PERMISSION", "not your post");
            }
            posts().remove(post);
            return new JsonObject();
        });
        PlatformServer.handle("cos/post/like", call -> {
            JsonObject post = post(id(call, "postId"));
            if (likes().add(user(call) + ":" + post.get("id").getAsLong())) {
                post.addProperty("likeCount", post.get("likeCount").getAsInt() + 1);
            }
            return new JsonObject();
        });
        PlatformServer.handle("cos/post/cancelLike", call -> {
            JsonObject post = post(id(call, "postId"));
            if (likes().remove(user(call) + ":" + post.get("id").getAsLong())) {
                post.addProperty("likeCount", post.get("likeCount").getAsInt() - 1);
            }
            return new JsonObject();
        });
        PlatformServer.handle("cos/post/reportPost", call -> {
            JsonObject post = post(id(call, "postId"));
            post.addProperty("reported", true);
            return new JsonObject();
        });
        PlatformServer.handle("cos/post/getDetail", call -> postView(post(id(call, "postId")), user(call)));
        PlatformServer.handle("cos/post/getCommentList", call -> {
            String userid = user(call);
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement c : post(id(call, "postId")).getAsJsonArray("comments")) {
                JsonObject comment = c.getAsJsonObject().deepCopy();
                comment.addProperty("isOwnComment", userid.equals(comment.get("userid").getAsString()));
                list.add(comment);
            }
            return pageOf(list, page(call), "commentList", false);
        });
        PlatformServer.handle("cos/post/reply", call -> {
            String userid = user(call);
            JsonObject post = post(id(call, "postId"));
            String content = call.param("content");
            if (content == null || content.trim().isEmpty()) {
                throw new PlatformServer.Failure("BUSINESS_REPLY_CONTENT_BLANK", "content is empty");
            }
            JsonObject comment = new JsonObject();
            comment.addProperty("id", nextId());
            comment.addProperty("userid", userid);
            JsonObject account = GamcoAccountEndpoints.accounts().get(userid);
            comment.addProperty("nickname", account != null ? account.get("name").getAsString() : "");
            comment.addProperty("content", content);
            comment.addProperty("createTime", now());
            String at = call.param("commentId");
            if (at != null) {
                for (JsonElement c : post.getAsJsonArray("comments")) {
                    if (c.getAsJsonObject().get("id").getAsString().equals(at)) {
                        comment.add("atNickname", c.getAsJsonObject().get("nickname"));
                    }
                }
            }
            post.getAsJsonArray("comments").add(comment);
            return comment;
        });
        PlatformServer.handle("cos/file/upload", call -> {
            JsonArray names = new JsonArray();
            for (String name : uploadedFiles(call, "cos/file/")) {
                names.add(name);
            }
            JsonObject answer = new JsonObject();
            answer.add("fileName", names);
            return answer;
        });
        // --- message centre ---
        PlatformServer.handle("cos/message/getMsgList", call -> {
            String userid = user(call);
            JsonObject msgList = new JsonObject();
            JsonArray announcements = new JsonArray();
            messagesOf(userid, "announcement").forEach(announcements::add);
            JsonArray msgs = new JsonArray();
            messagesOf(userid, "message").forEach(msgs::add);
            msgList.add("announcementList", announcements);
            msgList.add("messageList", msgs);
            JsonObject answer = new JsonObject();
            answer.addProperty("pageIndex", page(call));
            answer.addProperty("isEnd", 1);
            answer.add("msgList", msgList);
            answer.addProperty("msgCount", msgs.size());
            return answer;
        });
        PlatformServer.handle("cos/message/markAsRead", call -> {
            readMessages().add(user(call) + ":" + id(call, "msgId"));
            return new JsonObject();
        });
        // The buoy shows unread support replies first, then a gift, then an event.
        PlatformServer.handle("cos/main/getUnreadMsgCount", call -> {
            String userid = user(call);
            List<JsonObject> unread = messagesOf(userid, "message");
            List<JsonObject> events = messagesOf(userid, "announcement");
            JsonObject answer = new JsonObject();
            answer.addProperty("msgCount", unread.size());
            int issues = unreadSupportMessages(userid);
            JsonObject gift = null;
            for (JsonObject m : unread) {
                if (m.has("actions") && m.getAsJsonArray("actions").size() > 0
                        && "gift".equals(m.getAsJsonArray("actions").get(0).getAsJsonObject().get("action").getAsString())) {
                    gift = m;
                }
            }
            if (issues > 0) {
                answer.addProperty("buoyType", "issue");
                answer.addProperty("buoyCount", issues);
            } else if (gift != null) {
                answer.addProperty("buoyType", "gift");
                answer.addProperty("buoyCount", 1);
                answer.add("buoyMsg", gift);
            } else if (!events.isEmpty()) {
                answer.addProperty("buoyType", "event");
                answer.addProperty("buoyCount", events.size());
                answer.add("buoyMsg", events.get(events.size() - 1));
            }
            return answer;
        });
        // --- FAQ (css/) ---
        PlatformServer.handle("css/faq/getupdate", call -> {
            JsonObject answer = new JsonObject();
            answer.add("updateTime", faq().get("updateTime"));
            return answer;
        });
        PlatformServer.handle("css/faq/getfaqsbycode", call -> {
            JsonObject answer = new JsonObject();
            answer.add("sections", faqList("sections", null, null));
            answer.add("questions", faqList("questions", null, null));
            answer.addProperty("lang", call.param("lang"));
            return answer;
        });
        PlatformServer.handle("css/faq/getsectionsbycode", call -> {
            JsonObject answer = new JsonObject();
            answer.add("sections", faqList("sections", null, null));
            return answer;
        });
        PlatformServer.handle("css/faq/getquestionsbycode", call -> {
            String code = call.param("sectionCode");
            JsonArray sections = faqList("sections", "sectionCode", code);
            if (sections.size() == 0) {
                throw new PlatformServer.Failure("BUSINESS_FAQ_NOT_EXIST", "no such section");
            }
            JsonObject answer = new JsonObject();
            answer.add("section", sections.get(0));
            answer.add("questions", faqList("questions", "sectionCode", code));
            return answer;
        });
        PlatformServer.handle("css/faq/getsinglequestionbycode", call -> {
            JsonArray questions = faqList("questions", "questionCode", call.param("questionCode"));
            if (questions.size() == 0) {
                throw new PlatformServer.Failure("BUSINESS_FAQ_NOT_EXIST", "no such question");
            }
            JsonObject answer = new JsonObject();
            answer.add("question", questions.get(0));
            return answer;
        });
        PlatformServer.handle("css/faq/visitrecord", call -> new JsonObject());
        // --- support issues and their chats ---
        PlatformServer.handle("css/support/getcount", call -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("count", supportsOf(user(call)).size());
            return answer;
        });
        PlatformServer.handle("css/message/getsupportunreadcount", call -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("msgCount", unreadSupportMessages(user(call)));
            return answer;
        });
        PlatformServer.handle("css/support/submit", call -> {
            String content = call.param("content");
            if (content == null || content.trim().isEmpty()) {
                throw new PlatformServer.Failure("BUSINESS_REPLY_CONTENT_BLANK", "content is empty");
            }
            JsonObject support = new JsonObject();
            support.addProperty("id", nextId());
            support.addProperty("userid", user(call));
            support.addProperty("content", content);
            support.addProperty("category", call.param("category"));
            support.addProperty("entry", call.param("entry"));
            support.addProperty("picture", call.param("picture"));
            support.addProperty("state", 10);
            support.addProperty("evaluateResult", 0);
            support.addProperty("unreadMsgCount", 0);
            support.addProperty("createdTime", now());
            support.add("msgs", new JsonArray());
            supports().add(support);
            return supportView(support);
        });
        PlatformServer.handle("css/support/getlist", call -> {
            String userid = user(call);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject s : supportsOf(userid)) {
                list.add(supportView(s));
            }
            JsonObject answer = pageOf(list, page(call), "supports", true);
            answer.addProperty("msgCount", unreadSupportMessages(userid));
            return answer;
        });
        PlatformServer.handle("css/support/delete", call -> {
            supports().remove(support(id(call, "supportId"), user(call)));
            return new JsonObject();
        });
        // Reading the chat marks its replies read.
        PlatformServer.handle("css/support/getsession", call -> {
            JsonObject support = support(id(call, "supportId"), user(call));
            support.addProperty("unreadMsgCount", 0);
            List<JsonObject> msgs = new ArrayList<>();
            for (JsonElement m : support.getAsJsonArray("msgs")) {
                msgs.add(m.getAsJsonObject());
            }
            JsonObject answer = pageOf(msgs, page(call), "msgs", false);
            answer.add("support", supportView(support));
            return answer;
        });
        PlatformServer.handle("css/support/reply", call -> {
            String userid = user(call);
            JsonObject support = support(id(call, "supportId"), userid);
            JsonObject msg = new JsonObject();
            msg.addProperty("userId", userid);
            msg.addProperty("userAvatar", ""); // accounts of this generation have no avatar
            String picture = call.param("picture");
            msg.addProperty("mediaType", picture == null ? 10 : 20);
            if (picture != null) {
                msg.addProperty("srcPic", PlatformServer.url() + "css/image/" + picture);
                msg.addProperty("thumbPic", PlatformServer.url() + "css/image/" + picture);
            }
            msg.addProperty("content", call.param("content"));
            msg.addProperty("createdTime", now());
            support.getAsJsonArray("msgs").add(msg);
            return msg;
        });
        PlatformServer.handle("css/support/evaluate", call -> {
            JsonObject support = support(id(call, "supportId"), user(call));
            support.addProperty("evaluateResult", Integer.parseInt(call.param("evaluateResult")));
            support.addProperty("state", 70);
            return new JsonObject();
        });
        PlatformServer.handle("css/image/upload.do", call -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("fileIds", String.join(",", uploadedFiles(call, "css/image/")));
            return answer;
        });
    }
}
