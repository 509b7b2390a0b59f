/*
 * Defines a network channel with three client-to-server messages. A snapshot of penalty settings
 * goes to PenaltyCurseManager.applyReasonSettings. A reason operation, sent as an enum ordinal,
 * goes to PenaltyCurseManager.onClientReasonOperation. An empty time stasis request goes to
 * TimeStasisManager.trigger. init must run during common setup before any send method is used, and
 * each handler does its work on the main thread only when a sending player is present.
 */
package cn.ixvemex.eternalartifacts;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public final class ModNetwork {
    /**
     * Both sides accept only version "1", so a peer reporting any other protocol version is
     * refused on connect.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            ResourceLocation.fromNamespaceAndPath("eternal_artifacts", "penalty"),
            () -> "1",
            version -> "1".equals(version),
            version -> "1".equals(version)
    );

    /**
     * Message ids come from registration order, so both sides must register the three types in the
     * same order.
     */
    private static int index = 0;

    private ModNetwork() {
    }

    public static void init(FMLCommonSetupEvent event) {
        // enqueueWork runs the registration on the main thread instead of the parallel setup
        // thread.
        event.enqueueWork(() -> {
            CHANNEL.registerMessage(index++, PenaltyConfig.Snapshot.class, ModNetwork::encodeSnapshot, ModNetwork::decodeSnapshot, ModNetwork::handleSnapshot);
            CHANNEL.registerMessage(index++, Operation.class, ModNetwork::encodeOperation, ModNetwork::decodeOperation, ModNetwork::handleOperation);
            CHANNEL.registerMessage(index++, TimeStasisRequest.class, ModNetwork::encodeTimeStasis, ModNetwork::decodeTimeStasis, ModNetwork::handleTimeStasis);
        });
    }

    public static void sendSnapshotToServer() {
        CHANNEL.sendToServer(PenaltyConfig.snapshot());
    }

    public static void sendOperationToServer(PenaltyConfig.ReasonOp op) {
        // Only the ordinal crosses the wire, so both sides need the same ReasonOp constant order.
        CHANNEL.sendToServer(new Operation(op.ordinal()));
    }

    public static void sendTimeStasisToServer() {
        CHANNEL.sendToServer(new TimeStasisRequest());
    }

    public record Operation(int ordinal) {
    }

    public record TimeStasisRequest() {
    }

    private static void encodeSnapshot(PenaltyConfig.Snapshot msg, FriendlyByteBuf buf) {
        buf.writeDouble(msg.chancePercent());
        buf.writeLong(msg.opMask());
    }

    private static PenaltyConfig.Snapshot decodeSnapshot(FriendlyByteBuf buf) {
        return new PenaltyConfig.Snapshot(buf.readDouble(), buf.readLong());
    }

    private static void encodeOperation(Operation msg, FriendlyByteBuf buf) {
        // Written as a variable-length int, paired with the read below.
        buf.m_130130_(msg.ordinal());
    }

    private static Operation decodeOperation(FriendlyByteBuf buf) {
        return new Operation(buf.m_130242_());
    }

    private static void handleSnapshot(PenaltyConfig.Snapshot msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        // Handlers are invoked off the main thread; game state is touched only inside the queued
        // task.
        ctx.enqueueWork(() -> {
            ServerPlayer sender = ctx.getSender();
            if (sender != null) {
                PenaltyCurseManager.applyReasonSettings(sender.m_20148_(), msg);
            }
        });
        // Marking the packet handled stops it being reported as unhandled, even when the queued
        // task later ignores it.
        ctx.setPacketHandled(true);
    }

    private static void handleOperation(Operation msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer sender = ctx.getSender();
            if (sender == null) {
                return;
            }
            PenaltyConfig.ReasonOp[] ops = PenaltyConfig.ReasonOp.values();
            // Rejects any ordinal outside the enum, for example -1 or values().length, before
            // indexing the array.
            if (msg.ordinal() < 0 || msg.ordinal() >= ops.length) {
                return;
            }
            PenaltyCurseManager.onClientReasonOperation(sender, ops[msg.ordinal()]);
        });
        ctx.setPacketHandled(true);
    }

    /**
     * The payload is empty; the message id alone identifies the request.
     */
    private static void encodeTimeStasis(TimeStasisRequest msg, FriendlyByteBuf buf) {
    }

    private static TimeStasisRequest decodeTimeStasis(FriendlyByteBuf buf) {
        return new TimeStasisRequest();
    }

    private static void handleTimeStasis(TimeStasisRequest msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer sender = ctx.getSender();
            if (sender != null) {
                TimeStasisManager.trigger(sender);
            }
        });
        ctx.setPacketHandled(true);
    }
}
