// Stand-in for Minecraft's FriendlyByteBuf: var-ints, packed block positions and resource keys over a netty ByteBuf.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import java.nio.charset.StandardCharsets;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class FriendlyByteBuf {
    private final ByteBuf buf;

    public FriendlyByteBuf(ByteBuf buf) { this.buf = buf; }

    public ByteBuf writeByte(int b) { return buf.writeByte(b); }
    public byte readByte() { return buf.readByte(); }
    public int readableBytes() { return buf.readableBytes(); }

    public FriendlyByteBuf m_130130_(int v) {
        for (; (v & ~0x7F) != 0; v >>>= 7) buf.writeByte(v & 0x7F | 0x80);
        buf.writeByte(v);
        return this;
    }

    public int m_130242_() {
        int v = 0;
        byte b;
        // Reads bytes with no length limit, where vanilla throws once a var-int runs past five
        // bytes.
        for (int shift = 0; ; shift += 7) {
            v |= ((b = buf.readByte()) & 0x7F) << shift;
            if (b >= 0) return v;
        }
    }

    public FriendlyByteBuf m_130064_(BlockPos pos) { buf.writeLong(pos.asLong()); return this; }
    public BlockPos m_130135_() { return BlockPos.of(buf.readLong()); }

    public void m_236858_(ResourceKey<?> key) {
        byte[] s = key.location().toString().getBytes(StandardCharsets.UTF_8);
        m_130130_(s.length);
        buf.writeBytes(s);
    }

    public <T> ResourceKey<T> m_236801_(ResourceKey<? extends Registry<T>> registry) {
        String s = buf.readCharSequence(m_130242_(), StandardCharsets.UTF_8).toString();
        return ResourceKey.m_135785_(registry, new ResourceLocation(s));
    }
}
