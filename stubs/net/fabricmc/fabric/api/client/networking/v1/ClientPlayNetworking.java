// Stand-in for the host: Fabric API's client networking, joined to the stand-in server.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_310;
import net.minecraft.class_8710;

public final class ClientPlayNetworking {
    public static final Map<class_8710.class_9154<?>, PlayPayloadHandler<?>> H = new HashMap<>();

    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context ctx);
    }

    public record Context(class_310 client) {}

    public static <T extends class_8710> void registerGlobalReceiver(class_8710.class_9154<T> id, PlayPayloadHandler<T> h) {
        H.put(id, h);
    }

    public static boolean canSend(class_8710.class_9154<?> id) {
        return ServerPlayNetworking.H.containsKey(id);
    }

    /**
     * Hands the payload straight to the stub server on this thread; Fabric sends it over the
     * connection.
     */
    public static void send(class_8710 p) {
        ServerPlayNetworking.receive(class_310.method_1551().field_1724, p);
    }

    @SuppressWarnings("unchecked")
    public static void receive(class_8710 p) {
        var h = (PlayPayloadHandler<class_8710>) H.get(p.method_56479());
        if (h != null) h.receive(p, new Context(class_310.method_1551()));
    }
}
