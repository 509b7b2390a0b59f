// Stand-in for Minecraft's Options: the host can't be had here; only what this mod calls.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import java.util.ArrayList;
import java.util.List;
import net.minecraftforge.client.settings.KeyConflictContext;

public class Options {
    public final KeyMapping f_92089_ = new KeyMapping("key.jump", KeyConflictContext.IN_GAME, InputConstants.Type.KEYSYM, 32, "key.categories.movement");
    public boolean f_92125_;
    public final List<KeyMapping> keyMappings = new ArrayList<>();
}
