// The host's part only, standing in for Fabric Loader and the game: it loads the mod and plays the game around it.
package sigma.yogi.goodboy;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1937;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_3966;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5498;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.openal.AL10;

/**
 * Static state the tests share: load must run first; frame then plays one client tick and one
 * world render, and run repeats frame while printing changes.
 */
public class Example {
    static class_310 mc;
    /**
     * Set by load: me is the client's player at x 0; near and far stand 3 and 20 blocks away along
     * x.
     */
    static class_3222 me, near, far;

    /** Makes the client, its world with three players, then creates and starts the entrypoints of fabric.mod.json. */
    static void load(File dir) throws Exception {
        // A missing fabric.mod.json gives a null stream and a NullPointerException here.
        String json = new String(Example.class.getResourceAsStream("/fabric.mod.json").readAllBytes());
        mc = new class_310(dir);
        // Each class_3222 constructor adds itself to w.e, so the world lists me, near and far in
        // that order.
        class_1937 w = mc.field_1687 = new class_1937();
        // Both networking stubs route packets through this client player.
        mc.field_1724 = me = new class_3222(w, 1, 0, 64, 0);
        near = new class_3222(w, 2, 3, 64, 0);
        far = new class_3222(w, 3, 20, 64, 0);
        ((ModInitializer) entry(json, "main")).onInitialize();
        ((ClientModInitializer) entry(json, "client")).onInitializeClient();
    }

    static Object entry(String json, String k) throws Exception {
        // Takes only the first class of key k's array, e.g. "client": ["a.B", "c.D"] gives a.B; no
        // match makes m.group throw IllegalStateException.
        Matcher m = Pattern.compile("\"" + k + "\"\\s*:\\s*\\[\\s*\"([^\"]+)\"").matcher(json);
        m.find();
        return Class.forName(m.group(1)).getDeclaredConstructor().newInstance();
    }

    /** One client tick and one frame; returns the quads drawn in it. */
    static List<class_4597.Quad> frame() {
        // The same list comes back each call, so clearing it leaves only this frame's quads, and
        // any caller's list is emptied by the next frame.
        List<class_4597.Quad> q = mc.method_22940().method_23000().drawn;
        q.clear();
        // Tick listeners run before render listeners; each frame gets a fresh identity matrix
        // stack.
        ClientTickEvents.END_CLIENT_TICK.l.forEach(c -> c.accept(mc));
        WorldRenderEvents.AFTER_ENTITIES.l.forEach(c -> c.accept(new WorldRenderContext(new class_4587())));
        return q;
    }

    /** The OpenAL sources alive now, as OpenAL numbers them: gain and whether each plays. */
    static List<String> sources() {
        List<String> r = new ArrayList<>();
        // Probes ids 1 to 255 only; an entry reads like "0.8 playing", and any non-playing state
        // counts as stopped.
        for (int s = 1; s < 256; s++)
            if (AL10.alIsSource(s)) r.add(AL10.alGetSourcef(s, AL10.AL_GAIN) + (AL10.alGetSourcei(s, AL10.AL_SOURCE_STATE) == AL10.AL_PLAYING ? " playing" : " stopped"));
        return r;
    }

    /** Does act, then runs 20 ticks a second for ms, printing what changes and the quads of a frame each second. */
    static void run(String what, long ms, Runnable act) throws InterruptedException {
        System.out.println("== " + what);
        // t0 is taken before act, so act's time counts against ms; next at 0 makes the first pass
        // report fully.
        long t0 = System.currentTimeMillis(), next = 0;
        act.run();
        boolean board = false;
        List<String> src = List.of();
        for (long t = 0; t < ms; t = System.currentTimeMillis() - t0) {
            var q = frame();
            boolean b = q.stream().anyMatch(x -> x.tex().path().equals("dyn/0"));
            if (board != b) System.out.println(t + " ms: billboard " + (b ? "shown" : "gone"));
            var now = sources();
            if (!src.equals(now)) System.out.println(t + " ms: OpenAL sources " + (src = now));
            board = b;
            // next grows by 1000, not from t, keeping reports on a one-second grid; after a late
            // pass, reports follow until next catches up.
            if (t >= next) {
                System.out.println(t + " ms: OpenAL sources " + src + ", " + q.size() + " quads");
                for (var x : q) System.out.printf("  %s tint %d,%d,%d alpha %d at %.2f %.2f %.2f size %.2f%n", x.tex(), x.r(), x.g(), x.b(), x.a(), x.at().x, x.at().y, x.at().z, x.size());
                next += 1000;
            }
            // About 20 passes a second, fewer by each pass's own work.
            Thread.sleep(50);
        }
    }

    public static void main(String[] a) throws Exception {
        load(new File("run"));
        System.out.println("receivers: server " + ServerPlayNetworking.H.keySet() + ", client " + ClientPlayNetworking.H.keySet()
            + "; listeners: tick " + ClientTickEvents.END_CLIENT_TICK.l.size() + ", world render " + WorldRenderEvents.AFTER_ENTITIES.l.size());
        for (var k : KeyBindingHelper.KEYS) System.out.println("key " + k.name + " on " + k.code + " in " + k.cat.id());
        // Throws NoSuchFileException if the sounds folder is absent; the try closes the stream.
        try (var s = Files.list(Path.of("run/mods/good_boy/sounds"))) {
            s.forEach(f -> System.out.println("extracted " + f + " " + f.toFile().length() + " bytes"));
        }
        int b = GLFW.GLFW_KEY_B;
        mc.field_1765 = new class_3966(near);
        // The frame calls between presses let tick listeners take each press first; the last press
        // has no crosshair target.
        run("press B on player 2", 3100, () -> {
            KeyBindingHelper.press(b);
            frame();
            System.out.println("press B again at once");
            KeyBindingHelper.press(b);
            frame();
            System.out.println("press B on nothing");
            mc.field_1765 = null;
            KeyBindingHelper.press(b);
        });
        mc.field_1690.view = class_5498.field_26665;
        Runnable pet = () -> ServerPlayNetworking.receive(near, new GoodBoyPackets.PetPlayerC2S(me.method_5628()));
        // The crosshair is still null from the last act: the looking-away case.
        run("player 2 pets me while I look away, third person", 1000, pet);
        mc.field_1765 = new class_3966(near);
        run("player 2 pets me while I look at it, third person", 3100, pet);
        mc.field_1690.view = class_5498.field_26664;
        run("player 2 pets me, first person", 1000, pet);
        mc.field_1765 = new class_3966(far);
        run("press B on player 3, 20 blocks away", 500, () -> KeyBindingHelper.press(b));
        System.out.println("packets kept for player 2: " + near.got + ", for player 3: " + far.got);
    }
}
