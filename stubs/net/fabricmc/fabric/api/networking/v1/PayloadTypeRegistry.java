// Stand-in for the host: Fabric API's payload type registry; carry() sends a payload through its codec and keeps it in carried.
package net.fabricmc.fabric.api.networking.v1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class PayloadTypeRegistry {
    private static final PayloadTypeRegistry C2S = new PayloadTypeRegistry(), S2C = new PayloadTypeRegistry();
    private final Map<class_8710.class_9154<?>, class_9139<class_9129, ?>> codecs = new HashMap<>();
    public final List<class_8710> carried = new ArrayList<>();

    public static PayloadTypeRegistry playC2S() { return C2S; }
    public static PayloadTypeRegistry playS2C() { return S2C; }

    /**
     * Registering an id twice overwrites here; Fabric's registry throws.
     */
    public <T extends class_8710> void register(class_8710.class_9154<T> id, class_9139<class_9129, T> codec) {
        codecs.put(id, codec);
    }

    @SuppressWarnings("unchecked")
    public <T extends class_8710> T carry(T p, String who) {
        var c = (class_9139<class_9129, T>) codecs.get(p.method_56479());
        class_9129 buf = new class_9129();
        c.encode(buf, p);
        T d = c.decode(buf);
        carried.add(d);
        System.out.println((this == C2S ? "C2S " : "S2C ") + p.method_56479().comp_2242() + " " + d + " " + who);
        return d;
    }
}
