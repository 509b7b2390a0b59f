// Stand-in for Forge's SimpleChannel: the host can't be had here; only what this mod calls.
package net.minecraftforge.network.simple;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Unlike Forge's channel, which sends packets across the network, this stub encodes, decodes and
 * handles each message at once on the calling thread, and it ignores the registration index.
 */
public class SimpleChannel {
    private record Codec<M>(BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
            BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        void send(Object msg, ServerPlayer sender) {
            FriendlyByteBuf buf = new FriendlyByteBuf();
            @SuppressWarnings("unchecked")
            M m = (M) msg;
            encoder.accept(m, buf);
            NetworkEvent.Context ctx = new NetworkEvent.Context(sender);
            handler.accept(decoder.apply(buf), () -> ctx);
        }
    }

    private final Map<Class<?>, Codec<?>> codecs = new LinkedHashMap<>();

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
            BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        codecs.put(type, new Codec<>(encoder, decoder, handler));
    }

    public Set<Class<?>> messageTypes() {
        return codecs.keySet();
    }

    public <M> void sendToServer(M msg) {
        Codec<?> codec = codecs.get(msg.getClass());
        if (codec == null) {
            throw new IllegalArgumentException("Unregistered message " + msg.getClass());
        }
        ServerPlayer sender = Minecraft.m_91087_().connectedPlayer();
        if (sender != null) {
            codec.send(msg, sender);
        }
    }
}
