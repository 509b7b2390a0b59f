// Stand-in for Minecraft's GsonHelper: the host can't be had here; only what this mod calls.
package net.minecraft.util;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

public class GsonHelper {
    public static JsonObject m_13930_(JsonObject json, String key) {
        JsonElement e = json.get(key);
        if (e == null) {
            throw new JsonSyntaxException("Missing " + key + ", expected to find a JsonObject");
        }
        if (!e.isJsonObject()) {
            throw new JsonSyntaxException("Expected " + key + " to be a JsonObject, was " + e);
        }
        return e.getAsJsonObject();
    }
}
