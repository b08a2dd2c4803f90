package com.ixdatro.common.util.push;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * One push as the server publishes it:
 * {"type":"202","title":"...","content":"...","result":{...}}.
 * "type" may be a number or a string; "result" may be an object or a string, and getResult
 * returns it as text either way (an object as its JSON). A payload that is not a JSON object is
 * kept whole as the result, with no type.
 */
public class PushMessage {
    private final String json;
    private String type;
    private String title;
    private String content;
    private String result;

    public PushMessage(String json) {
        this.json = json;
        try {
            JsonElement element = new JsonParser().parse(json);
            if (element == null || !element.isJsonObject()) {
                result = json;
                return;
            }
            JsonObject object = element.getAsJsonObject();
            type = text(object.get("type"));
            title = text(object.get("title"));
            content = text(object.get("content"));
            result = text(object.get("result"));
        } catch (Exception e) {
            result = json;
        }
    }

    private static String text(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return null;
        }
        return element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getResult() {
        return result;
    }

    /**
     * The payload as received, e.g. to carry the message in an Intent.
     */
    public String toJson() {
        return json;
    }
}
