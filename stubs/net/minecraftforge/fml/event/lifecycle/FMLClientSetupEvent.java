// Stand-in for Forge's FMLClientSetupEvent: the host can't be had here; only what this mod calls.
package net.minecraftforge.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.eventbus.api.Event;

public class FMLClientSetupEvent extends Event {
    private final List<Runnable> work = new ArrayList<>();

    public void enqueueWork(Runnable r) {
        work.add(r);
    }

    public void runWork() {
        work.forEach(Runnable::run);
    }
}
