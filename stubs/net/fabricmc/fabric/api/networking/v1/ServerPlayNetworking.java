// Stand-in for the host: Fabric API's server networking; receive() is where a client's packet arrives.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.server.MinecraftServer;

public final class ServerPlayNetworking {
    public static final Map<class_8710.class_9154<?>, PlayPayloadHandler<?>> H = new HashMap<>();
    private static final MinecraftServer SERVER = new MinecraftServer();

    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context ctx);
    }

    public record Context(MinecraftServer server, class_3222 player) {}

    public static <T extends class_8710> void registerGlobalReceiver(class_8710.class_9154<T> id, PlayPayloadHandler<T> h) {
        H.put(id, h);
    }

    @SuppressWarnings("unchecked")
    public static void receive(class_3222 from, class_8710 p) {
        var h = (PlayPayloadHandler<class_8710>) H.get(p.method_56479());
        p = PayloadTypeRegistry.playC2S().carry(p, "from " + from.method_5628());
        if (h != null) h.receive(p, new Context(SERVER, from));
    }

    /**
     * Delivers to the client at once, and only when to is the client's own player; Fabric sends
     * over that player's connection.
     */
    public static void send(class_3222 to, class_8710 p) {
        class_8710 d = PayloadTypeRegistry.playS2C().carry(p, "to " + to.method_5628());
        to.got.add(d);
        if (to == class_310.method_1551().field_1724) ClientPlayNetworking.receive(d);
    }
}
