// Stand-in for the host: Minecraft's PacketCodec.
package net.minecraft;

public interface class_9139<B, V> {
    V decode(B buf);

    void encode(B buf, V value);
}
