// Stand-in for Forge's InterModComms: the host can't be had here; only what this mod calls.
package net.minecraftforge.fml;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

public class InterModComms {
    private record Message(String modId, String method, Supplier<?> thing) {
    }

    private static final List<Message> MESSAGES = new ArrayList<>();

    public static boolean sendTo(String modId, String method, Supplier<?> thing) {
        MESSAGES.add(new Message(modId, method, thing));
        // This stub always returns true; Forge returns false when the target mod is not loaded.
        return true;
    }

    static List<Object> take(String modId, String method) {
        List<Object> out = new ArrayList<>();
        MESSAGES.removeIf(m -> {
            if (m.modId.equals(modId) && m.method.equals(method)) {
                out.add(m.thing.get());
                return true;
            }
            return false;
        });
        return out;
    }
}
