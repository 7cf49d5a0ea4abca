package sigma.yogi.goodboy;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.util.List;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1297;
import net.minecraft.class_3222;
import net.minecraft.class_9129;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GoodBoyTest {
    @TempDir
    File dir;

    @BeforeEach
    void load() throws Exception {
        KeyBindingHelper.KEYS.clear();
        ServerPlayNetworking.H.clear();
        ClientPlayNetworking.H.clear();
        ClientTickEvents.END_CLIENT_TICK.l.clear();
        WorldRenderEvents.AFTER_ENTITIES.l.clear();
        Example.load(dir);
    }

    @Test
    void payloadsComeBackEqual() {
        class_9129 buf = new class_9129();
        GoodBoyPackets.PetPlayerC2S.CODEC.encode(buf, new GoodBoyPackets.PetPlayerC2S(300000));
        GoodBoyPackets.PetNotifyS2C.CODEC.encode(buf, new GoodBoyPackets.PetNotifyS2C(-2));
        assertEquals(new GoodBoyPackets.PetPlayerC2S(300000), GoodBoyPackets.PetPlayerC2S.CODEC.decode(buf));
        assertEquals(new GoodBoyPackets.PetNotifyS2C(-2), GoodBoyPackets.PetNotifyS2C.CODEC.decode(buf));
    }

    @Test
    void serverRelaysOnlyValidRequests() {
        var w = Example.mc.field_1687;
        class_3222 at12 = new class_3222(w, 4, 12, 64, 0), at13 = new class_3222(w, 5, 13, 64, 0);
        w.e.add(new class_1297(6, 1, 64, 0));
        for (int id : new int[] {4, 1, 99, 6, 5})
            ServerPlayNetworking.receive(Example.me, new GoodBoyPackets.PetPlayerC2S(id));
        assertEquals(List.of(new GoodBoyPackets.PetNotifyS2C(1)), at12.got);
        assertEquals(List.of(), at13.got);
        assertEquals(List.of(), Example.me.got);
        assertEquals(List.of(), Example.near.got);
    }
}
