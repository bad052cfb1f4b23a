// Stand-in for Forge's SimpleChannel: send encodes a message, records the bytes on each target player's connection, then decodes and handles it (one game holds both sides).
package net.minecraftforge.network.simple;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private final Map<Class<?>, Message<?>> messages = new HashMap<>();

    private record Message<M>(BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                              BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
    }

    /**
     * The index is ignored here; Forge writes it as the packet discriminator.
     */
    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                                    Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        messages.put(type, new Message<>(encoder, decoder, handler));
    }

    @SuppressWarnings("unchecked")
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        Message<M> codec = (Message<M>) messages.get(message.getClass());
        ByteBuf bytes = Unpooled.buffer();
        codec.encoder().accept(message, new FriendlyByteBuf(bytes));
        for (ServerPlayer player : target.players()) {
            player.f_8906_.sent.add(new FriendlyByteBuf(bytes.copy()));
            NetworkEvent.Context context = new NetworkEvent.Context();
            // Decodes and handles at once on the sending thread, once per player; Forge does this
            // on the receiving side after the packet arrives.
            codec.handler().accept(codec.decoder().apply(new FriendlyByteBuf(bytes.copy())), () -> context);
        }
    }
}
