/*
 * Tests the mod through Example's host. Each test first empties the stubs' static registries and
 * listener lists, loads into a fresh temporary directory and deletes leftover OpenAL sources, so
 * no state carries over. Helpers press key 66 at a crosshair target and turn a frame's quads into
 * "r,g,b,a" strings.
 */
package sigma.yogi.goodboy;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1297;
import net.minecraft.class_243;
import net.minecraft.class_304;
import net.minecraft.class_3222;
import net.minecraft.class_3966;
import net.minecraft.class_4597;
import net.minecraft.class_5498;
import net.minecraft.class_9129;

import org.joml.Vector3f;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.openal.AL10;

class GoodBoyTest {
    /**
     * Colour prefixes; a full tint adds alpha, e.g. W + 255 is "255,255,255,255".
     */
    static final String W = "255,255,255,", PAW = "139,90,43,", HEART = "255,105,180,";

    @TempDir
    File dir;

    @BeforeEach
    void load() throws Exception {
        // Without these, load would add a second set of keys, receivers and listeners.
        KeyBindingHelper.KEYS.clear();
        ServerPlayNetworking.H.clear();
        ClientPlayNetworking.H.clear();
        ClientTickEvents.END_CLIENT_TICK.l.clear();
        WorldRenderEvents.AFTER_ENTITIES.l.clear();
        PayloadTypeRegistry.playC2S().carried.clear();
        Example.load(dir);
        // After load, so only the test's own sources are seen.
        for (int s = 1; s < 256; s++) if (AL10.alIsSource(s)) AL10.alDeleteSources(s);
    }

    static List<String> tints(List<class_4597.Quad> q) {
        return q.stream().map(x -> x.r() + "," + x.g() + "," + x.b() + "," + x.a()).toList();
    }

    static List<String> pet(class_1297 at) {
        Example.mc.field_1765 = at == null ? null : new class_3966(at);
        KeyBindingHelper.press(66);
        return tints(Example.frame());
    }

    static List<String> frameAt(long t0, long ms) throws InterruptedException {
        // Sleeps until t0 + ms, or not at all if it has passed: t0 1000, ms 2000, now 2500 sleeps
        // 500.
        Thread.sleep(Math.max(0, t0 + ms - System.currentTimeMillis()));
        return tints(Example.frame());
    }

    @Test
    void loadRegistersKeyAndExtractsAssets() throws Exception {
        class_304 k = KeyBindingHelper.KEYS.get(0);
        assertEquals(List.of("key.good_boy.pet", 66, class_304.class_11900.field_62556), List.of(k.name, k.code, k.cat));
        for (String f : new String[] {"good_boy.ogg", "good_boy.png", "paw.png", "heart.png"})
            assertArrayEquals(getClass().getResourceAsStream("/assets/good_boy/sounds/" + f).readAllBytes(),
                Files.readAllBytes(dir.toPath().resolve("mods/good_boy/sounds/" + f)));
    }

    @Test
    void payloadsComeBackEqual() {
        class_9129 buf = new class_9129();
        // One buffer for both, decoded in order, so each decode must consume exactly its encode's
        // bytes.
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
        // Only id 4, a player 12 blocks away, is notified; 1 is the sender, 99 is absent, 6 is not
        // a player, and 5 is 13 blocks away.
        for (int id : new int[] {4, 1, 99, 6, 5})
            ServerPlayNetworking.receive(Example.me, new GoodBoyPackets.PetPlayerC2S(id));
        assertEquals(List.of(new GoodBoyPackets.PetNotifyS2C(1)), at12.got);
        assertEquals(List.of(), at13.got);
        assertEquals(List.of(), Example.me.got);
        assertEquals(List.of(), Example.near.got);
    }

    @Test
    void petSendsOnceAndOnlyOnAPlayer() {
        assertEquals(List.of(), pet(null));
        // No target draws nothing; near gets the white billboard, two paw and two heart quads, all
        // opaque.
        assertEquals(List.of(W + 255, PAW + 255, PAW + 255, HEART + 255, HEART + 255), pet(Example.near));
        // An immediate second press adds no swing, packet or sound, as the asserts below show.
        pet(Example.near);
        assertEquals(1, Example.me.swings);
        assertEquals(List.of(new GoodBoyPackets.PetPlayerC2S(2)), PayloadTypeRegistry.playC2S().carried);
        assertEquals(List.of(new GoodBoyPackets.PetNotifyS2C(1)), Example.near.got);
        assertEquals(List.of("0.8 playing"), Example.sources());
    }

    @Test
    void petWithoutServerReceiverShowsEffectsOnly() {
        ServerPlayNetworking.H.clear();
        // With no server receiver nothing is carried, yet all five quads still draw.
        assertEquals(5, pet(Example.near).size());
        assertEquals(List.of(), PayloadTypeRegistry.playC2S().carried);
    }

    @Test
    void beingPettedShowsBillboardInThirdPersonAndSoundOnlyWhenLookingAtPetter() {
        ServerPlayNetworking.receive(Example.near, new GoodBoyPackets.PetPlayerC2S(1));
        // First person with no target: no billboard, no sound, only the four particles.
        assertEquals(List.of(PAW + 255, PAW + 255, HEART + 255, HEART + 255), tints(Example.frame()));
        assertEquals(List.of(), Example.sources());
        Example.mc.field_1690.view = class_5498.field_26665;
        var q = Example.frame().get(0);
        // 64 for my feet, plus my height 1.8, plus 0.24 gives 66.04, above me at x 0.
        assertEquals(66.04, q.at().y, 1e-3);
        assertEquals(0, q.at().x, 0.15);
        // Looking at the petter adds a sound at gain 0.85.
        Example.mc.field_1765 = new class_3966(Example.near);
        ServerPlayNetworking.receive(Example.near, new GoodBoyPackets.PetPlayerC2S(1));
        assertEquals(List.of("0.85 playing"), Example.sources());
    }

    @Test
    void renderDrawsBillboardAtInterpolatedPositionAndTintedParticles() {
        // prev y 62, pos y 64 and partial tick 0.5 interpolate to y 63; adding height 1.8 and 0.24
        // gives the asserted 65.04 above near at x 3.
        Example.near.prev = new class_243(3, 62, 0);
        Example.mc.method_61966().d = 0.5f;
        pet(Example.near);
        var q = Example.frame();
        assertEquals(List.of(W + 255, PAW + 255, PAW + 255, HEART + 255, HEART + 255), tints(q));
        assertEquals(63 + 1.8 + 0.24, q.get(0).at().y, 1e-3);
        assertEquals(3, q.get(0).at().x, 0.15);
        assertEquals(0.55, q.get(0).size(), 1e-3);
    }

    @Test
    void soundPlaysOnANewSourceEachTime() throws Exception {
        pet(Example.near);
        // After 450 ms the press counts again and gets its own source.
        Thread.sleep(450);
        pet(Example.near);
        assertEquals(List.of("0.8 playing", "0.8 playing"), Example.sources());
    }

    @Test
    void tickMovesAndFadesParticlesThenEndsBillboardAfterSoundLengthPlus300() throws Exception {
        long t0 = System.currentTimeMillis();
        pet(Example.near);
        // Three frames, a tick apart; at() is read at once, as the next frame clears the list.
        Vector3f a = Example.frame().get(1).at(), b = Example.frame().get(1).at(), c = Example.frame().get(1).at();
        // A constant second difference of -0.018 in y shows steady downward acceleration; a 0.97
        // ratio of horizontal steps shows drag.
        assertEquals(-0.018f, c.y - b.y - (b.y - a.y), 1e-4);
        assertEquals(0.97f, Math.hypot(c.x - b.x, c.z - b.z) / Math.hypot(b.x - a.x, b.z - a.z), 1e-3);
        // At 2000 ms five quads remain but only the billboard is opaque; the sound still plays.
        List<String> fading = frameAt(t0, 2000);
        assertEquals(5, fading.size());
        assertEquals(1, fading.stream().filter(x -> x.endsWith(",255")).count());
        assertEquals(List.of("0.8 playing"), Example.sources());
        // Gone between 2700 and 2900 ms, so by the name's rule the sound lasts between 2400 and
        // 2600 ms.
        assertEquals(List.of(W + 255), frameAt(t0, 2700));
        assertEquals(List.of(), frameAt(t0, 2900));
        assertEquals(List.of(), Example.sources());
    }

    @Test
    void billboardLasts3000WhenSoundUnreadable() throws Exception {
        // One byte is no readable sound, so the billboard lasts 3000 ms: present at 2900, gone at
        // 3100.
        Files.write(dir.toPath().resolve("mods/good_boy/sounds/good_boy.ogg"), new byte[] {1});
        long t0 = System.currentTimeMillis();
        pet(Example.near);
        assertEquals(List.of(W + 255), frameAt(t0, 2900));
        assertEquals(List.of(), frameAt(t0, 3100));
    }
}
