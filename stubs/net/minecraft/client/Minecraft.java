// Stand-in for Minecraft's Minecraft (the client): the host can't be had here; only what this mod calls.
package net.minecraft.client;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import top.theillusivec4.curios.Curios;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public LocalPlayer f_91074_;
    public final Options f_91066_ = new Options();
    private ClientPacketListener connection;
    private ServerPlayer connectedPlayer;

    public static Minecraft m_91087_() {
        return INSTANCE;
    }

    public ClientPacketListener m_91403_() {
        return connection;
    }

    public void connect(ServerPlayer serverPlayer) {
        connectedPlayer = serverPlayer;
        f_91074_ = new LocalPlayer(new Level(serverPlayer.m_9236_().m_46472_(), true), serverPlayer.m_20148_());
        Curios.equip(f_91074_);
        connection = new ClientPacketListener();
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn(f_91074_));
    }

    public ServerPlayer connectedPlayer() {
        return connectedPlayer;
    }

    /**
     * Only posts the START and END client tick events; Minecraft's client tick also handles key
     * bindings, the world and the screen.
     */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    public void disconnect() {
        f_91074_ = null;
        connection = null;
        connectedPlayer = null;
    }
}
