/*
 * Client side of a player-petting feature: pressing a key while the crosshair is on another player
 * sends a pet request, shows a floating image above that player, spawns paw and heart sprites and
 * plays an OGG sound through OpenAL. Server notifications apply the same effect with the local
 * player as target. At startup the assets are copied from the jar into a folder under the game
 * directory. Textures are then loaded lazily while rendering, and the sound buffer on first play.
 * The tick handler updates particles, expires the billboard, frees finished sound sources and
 * reads key presses, and the render handler draws from the same fields.
 */
package sigma.yogi.goodboy;

import java.io.IOException;
import java.io.InputStream;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderEvents;
import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_12249;
import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1921;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import net.minecraft.class_3966;
import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.openal.AL10;
import org.lwjgl.stb.STBVorbis;
import org.lwjgl.stb.STBVorbisInfo;
import org.lwjgl.system.MemoryStack;
import org.lwjgl.system.MemoryUtil;

public class GoodBoy implements ClientModInitializer {

    /**
     * Static handle so the network receiver lambda can reach the instance fields.
     */
    private static GoodBoy inst;
    private class_304 key;

    private Path sndDir;
    private Path goodBoyOgg;
    /**
     * OpenAL buffer id for the decoded sound. The value -1 means it is not loaded yet or loading
     * failed, so playGoodBoy retries the load on every call until it succeeds.
     */
    private int bufGood = -1;
    /**
     * Source ids that may still be playing. Every add and removal happens inside synchronized
     * (srcs).
     */
    private final List<Integer> srcs = new ArrayList<>();
    private final Random rng = new Random();
    /**
     * Time in ms of the last accepted key press, used for the 400 ms cooldown in tick.
     */
    private long lastPlay;

    private class_2960 texGoodBoy;
    private class_2960 texPaw;
    private class_2960 texHeart;
    /**
     * Incremented for each texture loaded, so every registered identifier (dyn/0, dyn/1, ...) is
     * unique.
     */
    private int texCounter;

    /**
     * UUID of the player whose billboard is drawn, or null when none; activeStart and activeDur
     * (both in ms) bound how long it stays.
     */
    private UUID activeTarget;
    private long activeStart;
    private long activeDur;

    private final List<Particle> particles = new ArrayList<>();

    /**
     * One sprite: position and per-tick velocity in world units, rotation values, scale, spawn
     * time t0 in ms, and type (0 is a paw, 1 is a heart).
     */
    static class Particle {
        float x, y, z;
        float vx, vy, vz;
        float rot, rotSpd;
        float scale;
        long t0;
        int type;
    }

    @Override
    public void onInitializeClient() {
        inst = this;

        // Registered with B as its default key.
        key = KeyBindingHelper.registerKeyBinding(
            new class_304("key.good_boy.pet", class_3675.class_307.field_1668, GLFW.GLFW_KEY_B, class_304.class_11900.field_62556)
        );

        // execute moves the handling onto the client thread before shared fields are touched.
        ClientPlayNetworking.registerGlobalReceiver(GoodBoyPackets.PetNotifyS2C.ID,
            (payload, ctx) -> ctx.client().execute(() -> inst.handleRemotePet(payload.petterEntityId())));

        Path gd = class_310.method_1551().field_1697.toPath();
        sndDir = gd.resolve("mods").resolve("good_boy").resolve("sounds");

        // An IOException skips the remaining extractions silently. Missing files then make loadTex
        // return null and loadBuf or getSoundLen return -1, so the visuals or sound simply do not
        // appear.
        try {
            Files.createDirectories(sndDir);
            extract("good_boy.ogg");
            extract("good_boy.png");
            extract("paw.png");
            extract("heart.png");
        } catch (IOException e) {}

        goodBoyOgg = sndDir.resolve("good_boy.ogg");

        ClientTickEvents.END_CLIENT_TICK.register(this::tick);
        WorldRenderEvents.AFTER_ENTITIES.register(this::render);
    }

    /**
     * The local player becomes the billboard target and gets particles at their own position. The
     * sound plays only if the crosshair is on the petter's entity id.
     */
    private void handleRemotePet(int petterEntityId) {
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 == null) return;

        activeTarget = mc.field_1724.method_5667();
        activeStart = System.currentTimeMillis();
        activeDur = computeGoodBoyDur();
        spawnParticles(mc.field_1724.method_43390());

        if (isLookingAtEntity(mc, petterEntityId)) {
            playGoodBoy(0.85f);
        }
    }

    /**
     * Overwrites any existing copy; if the jar has no such resource, nothing is written.
     */
    private void extract(String name) throws IOException {
        Path t = sndDir.resolve(name);
        try (InputStream in = getClass().getResourceAsStream("/assets/good_boy/sounds/" + name)) {
            if (in != null) Files.copy(in, t, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /**
     * Clip length plus 300 ms, with a 3000 ms floor for anything under 2000. Example: a 1.2 s clip
     * gives 1500, which is replaced by 3000, while a 2.5 s clip gives 2800. An unreadable file
     * gives -1 + 300 = 299, so also 3000.
     */
    private long computeGoodBoyDur() {
        long d = getSoundLen(goodBoyOgg) + 300;
        if (d < 2000) d = 3000;
        return d;
    }

    private void tick(class_310 mc) {
        if (mc.field_1724 == null) return;

        cleanSrcs();
        long now = System.currentTimeMillis();
        // The 2200 ms lifetime matches render, where alpha is full until 1800 ms and fades to zero
        // over the next 400.
        particles.removeIf(p -> now - p.t0 > 2200);
        for (var p : particles) {
            // Gravity of 0.018 per tick, plus 3% horizontal drag per tick.
            p.vy -= 0.018f;
            p.vx *= 0.97f;
            p.vz *= 0.97f;
            p.x += p.vx; p.y += p.vy; p.z += p.vz;
            p.rot += p.rotSpd;
        }

        if (activeTarget != null && now - activeStart > activeDur) {
            activeTarget = null;
        }

        // Loops until no queued press remains. Since now is fixed for the whole loop, the 400 ms
        // cooldown lets at most one press per tick through and drops the rest.
        while (key.method_1436()) {
            class_1657 tgt = getTarget(mc);
            if (tgt != null && tgt != mc.field_1724 && now - lastPlay >= 400) {
                lastPlay = now;
                mc.field_1724.method_6104(class_1268.field_5808);
                activeTarget = tgt.method_5667();
                activeStart = now;
                activeDur = computeGoodBoyDur();
                // The request is sent only if the server accepts this channel; otherwise the
                // effect is shown only locally.
                if (ClientPlayNetworking.canSend(GoodBoyPackets.PetPlayerC2S.ID)) {
                    ClientPlayNetworking.send(new GoodBoyPackets.PetPlayerC2S(tgt.method_5628()));
                }
                spawnParticles(tgt.method_43390());
                playGoodBoy(0.8f);
            }
        }
    }

    /**
     * Spawns two paws and two hearts starting 1.4 to 1.8 above pos and within ±0.2 horizontally,
     * each moving in a random horizontal direction. Hearts start higher, rise faster, drift
     * slower, spin less and are smaller.
     */
    private void spawnParticles(class_243 pos) {
        for (int i = 0; i < 2; i++) {
            Particle p = new Particle();
            p.x = (float) pos.field_1352 + (rng.nextFloat() - 0.5f) * 0.4f;
            p.y = (float) pos.field_1351 + 1.4f + rng.nextFloat() * 0.3f;
            p.z = (float) pos.field_1350 + (rng.nextFloat() - 0.5f) * 0.4f;
            float a = rng.nextFloat() * 6.28f;
            float spd = 0.03f + rng.nextFloat() * 0.04f;
            p.vx = (float) Math.cos(a) * spd;
            p.vy = 0.06f + rng.nextFloat() * 0.08f;
            p.vz = (float) Math.sin(a) * spd;
            p.rot = rng.nextFloat() * 360f;
            p.rotSpd = (rng.nextFloat() - 0.5f) * 8f;
            p.scale = 0.18f + rng.nextFloat() * 0.08f;
            p.t0 = System.currentTimeMillis();
            p.type = 0;
            particles.add(p);
        }
        for (int i = 0; i < 2; i++) {
            Particle p = new Particle();
            p.x = (float) pos.field_1352 + (rng.nextFloat() - 0.5f) * 0.4f;
            p.y = (float) pos.field_1351 + 1.5f + rng.nextFloat() * 0.3f;
            p.z = (float) pos.field_1350 + (rng.nextFloat() - 0.5f) * 0.4f;
            float a = rng.nextFloat() * 6.28f;
            float spd = 0.025f + rng.nextFloat() * 0.035f;
            p.vx = (float) Math.cos(a) * spd;
            p.vy = 0.07f + rng.nextFloat() * 0.09f;
            p.vz = (float) Math.sin(a) * spd;
            p.rot = rng.nextFloat() * 360f;
            p.rotSpd = (rng.nextFloat() - 0.5f) * 6f;
            p.scale = 0.15f + rng.nextFloat() * 0.07f;
            p.t0 = System.currentTimeMillis();
            p.type = 1;
            particles.add(p);
        }
    }

    private void render(WorldRenderContext ctx) {
        class_310 mc = class_310.method_1551();
        if (mc.field_1687 == null || mc.field_1724 == null) return;

        class_4184 cam = mc.field_1773.method_19418();
        class_243 cp = cam.method_71156();
        class_4587 mat = ctx.matrices();

        // Runs every frame; a texture that failed to load stays null and is retried on the next
        // frame.
        loadTextures();

        if (activeTarget != null) {
            class_1657 tgt = findPlayer(mc, activeTarget);
            if (tgt != null && texGoodBoy != null) {
                boolean isSelf = tgt.method_5667().equals(mc.field_1724.method_5667());
                // Hide the own billboard in first person
                if (!isSelf || !mc.field_1690.method_31044().method_31034()) {
                    class_243 pos = tgt.method_30950(mc.method_61966().method_60637(false));
                    // Horizontal sway of ±0.15 along x, with a period of about 2094 ms (2π /
                    // 0.003).
                    float sway = (float) Math.sin((System.currentTimeMillis() - activeStart) * 0.003) * 0.15f;
                    mat.method_22903();
                    // The matrices are relative to the camera, so the camera position is
                    // subtracted; the quad sits 0.24 above the target's height.
                    mat.method_22904(pos.field_1352 - cp.field_1352 + sway, pos.field_1351 - cp.field_1351 + tgt.method_17682() + 0.24f, pos.field_1350 - cp.field_1350);
                    // Rotating by the camera orientation keeps the quad facing the viewer.
                    mat.method_22907(cam.method_23767());
                    mat.method_22905(0.55f, 0.55f, 0.55f);
                    quad(mat, texGoodBoy, 255, 255, 255, 255);
                    mat.method_22909();
                }
            }
        }

        long now = System.currentTimeMillis();
        for (var p : particles) {
            long age = now - p.t0;
            // Example: at age 2000 the alpha is 1 - 200/400 = 0.5, and from age 2200 on the
            // particle is skipped.
            float alpha = age > 1800 ? 1f - (age - 1800) / 400f : 1f;
            if (alpha <= 0) continue;
            class_2960 tex = p.type == 0 ? texPaw : texHeart;
            if (tex == null) continue;
            // Each sprite type is tinted with its own fixed RGB values.
            int r = p.type == 0 ? 139 : 255;
            int g = p.type == 0 ? 90 : 105;
            int b = p.type == 0 ? 43 : 180;
            mat.method_22903();
            mat.method_22904(p.x - cp.field_1352, p.y - cp.field_1351, p.z - cp.field_1350);
            mat.method_22907(cam.method_23767());
            mat.method_22905(p.scale, p.scale, p.scale);
            quad(mat, tex, r, g, b, (int)(alpha * 255));
            mat.method_22909();
        }
    }

    private void loadTextures() {
        if (texGoodBoy == null) texGoodBoy = loadTex(sndDir.resolve("good_boy.png"));
        if (texPaw == null) texPaw = loadTex(sndDir.resolve("paw.png"));
        if (texHeart == null) texHeart = loadTex(sndDir.resolve("heart.png"));
    }

    /**
     * Decodes the PNG and registers it under a fresh identifier; any exception, including a
     * missing file, gives null.
     */
    private class_2960 loadTex(Path file) {
        try (InputStream in = Files.newInputStream(file)) {
            class_1011 img = class_1011.method_4309(in);
            class_2960 id = class_2960.method_60655("good_boy", "dyn/" + texCounter++);
            class_310.method_1551().method_1531().method_4616(id, new class_1043(id::toString, img));
            return id;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Emits a unit quad centred on the current matrix origin, with corners at ±0.5. The texture's
     * v coordinate runs from 1 at the bottom to 0 at the top, and the quad is flushed at once
     * through method_22994 for its layer.
     */
    private void quad(class_4587 mat, class_2960 tex, int r, int g, int b, int a) {
        class_4597.class_4598 imm = class_310.method_1551().method_22940().method_23000();
        class_1921 rl = class_12249.method_76000(tex);
        class_4588 vc = imm.method_73477(rl);
        class_4587.class_4665 entry = mat.method_23760();
        vc.method_56824(entry, -0.5f, -0.5f, 0).method_1336(r, g, b, a).method_22913(0, 1).method_22922(class_4608.field_21444).method_60803(15728880).method_60831(entry, 0, 0, 1);
        vc.method_56824(entry,  0.5f, -0.5f, 0).method_1336(r, g, b, a).method_22913(1, 1).method_22922(class_4608.field_21444).method_60803(15728880).method_60831(entry, 0, 0, 1);
        vc.method_56824(entry,  0.5f,  0.5f, 0).method_1336(r, g, b, a).method_22913(1, 0).method_22922(class_4608.field_21444).method_60803(15728880).method_60831(entry, 0, 0, 1);
        vc.method_56824(entry, -0.5f,  0.5f, 0).method_1336(r, g, b, a).method_22913(0, 0).method_22922(class_4608.field_21444).method_60803(15728880).method_60831(entry, 0, 0, 1);
        imm.method_22994(rl);
    }

    /**
     * Returns the player under the crosshair only when the hit result is an entity hit, else null.
     */
    private class_1657 getTarget(class_310 mc) {
        if (mc.field_1765 != null && mc.field_1765.method_17783() == class_239.class_240.field_1331) {
            class_1297 hit = ((class_3966) mc.field_1765).method_17782();
            if (hit instanceof class_1657 p) return p;
        }
        return null;
    }

    private boolean isLookingAtEntity(class_310 mc, int entityId) {
        if (mc.field_1765 != null && mc.field_1765.method_17783() == class_239.class_240.field_1331) {
            return ((class_3966) mc.field_1765).method_17782().method_5628() == entityId;
        }
        return false;
    }

    /**
     * Linear scan of the world's players by UUID; returns null once the target is gone, and render
     * then skips the billboard.
     */
    private class_1657 findPlayer(class_310 mc, UUID id) {
        if (mc.field_1687 == null) return null;
        for (var p : mc.field_1687.method_18456()) {
            if (p.method_5667().equals(id)) return p;
        }
        return null;
    }

    /**
     * Decodes the whole OGG into interleaved 16-bit PCM and uploads it to a new OpenAL buffer. Any
     * channel count other than 1 is sent as stereo, and failure returns -1.
     */
    private int loadBuf(Path ogg) {
        try (MemoryStack stk = MemoryStack.stackPush()) {
            IntBuffer err = stk.mallocInt(1);
            long dec = STBVorbis.stb_vorbis_open_filename(ogg.toAbsolutePath().toString(), err, null);
            if (dec == 0L) return -1;
            STBVorbisInfo info = STBVorbisInfo.malloc(stk);
            STBVorbis.stb_vorbis_get_info(dec, info);
            int ch = info.channels();
            int sr = info.sample_rate();
            int tot = STBVorbis.stb_vorbis_stream_length_in_samples(dec);
            // Sized as samples per channel times the channel count.
            ShortBuffer pcm = MemoryUtil.memAllocShort(tot * ch);
            int rd = STBVorbis.stb_vorbis_get_samples_short_interleaved(dec, ch, pcm);
            STBVorbis.stb_vorbis_close(dec);
            pcm.position(0);
            // Limits the buffer to the samples actually decoded, which can be fewer than the
            // reported length.
            pcm.limit(rd * ch);
            int fmt = ch == 1 ? AL10.AL_FORMAT_MONO16 : AL10.AL_FORMAT_STEREO16;
            int buf = AL10.alGenBuffers();
            AL10.alBufferData(buf, fmt, pcm, sr);
            // alBufferData copies the data, so the native PCM memory can be freed right after the
            // upload.
            MemoryUtil.memFree(pcm);
            return buf;
        } catch (Exception e) {
            return -1;
        }
    }

    private long getSoundLen(Path ogg) {
        try (MemoryStack stk = MemoryStack.stackPush()) {
            IntBuffer err = stk.mallocInt(1);
            long dec = STBVorbis.stb_vorbis_open_filename(ogg.toAbsolutePath().toString(), err, null);
            if (dec == 0L) return -1;
            STBVorbisInfo info = STBVorbisInfo.malloc(stk);
            STBVorbis.stb_vorbis_get_info(dec, info);
            int sr = info.sample_rate();
            int tot = STBVorbis.stb_vorbis_stream_length_in_samples(dec);
            STBVorbis.stb_vorbis_close(dec);
            // The cast to long avoids int overflow. Example: 66150 samples at 44100 Hz gives 1500
            // ms; a zero rate gives -1.
            return sr > 0 ? (long) tot * 1000 / sr : -1;
        } catch (Exception e) {
            return -1;
        }
    }

    private void playGoodBoy(float vol) {
        if (bufGood == -1) bufGood = loadBuf(goodBoyOgg);
        if (bufGood == -1) return;
        // Each play gets a new source so overlapping plays work; cleanSrcs deletes it once it
        // stops.
        int src = AL10.alGenSources();
        AL10.alSourcei(src, AL10.AL_BUFFER, bufGood);
        // Positioned at the listener, so the sound is heard at full volume
        AL10.alSourcei(src, AL10.AL_SOURCE_RELATIVE, AL10.AL_TRUE);
        AL10.alSource3f(src, AL10.AL_POSITION, 0f, 0f, 0f);
        AL10.alSourcef(src, AL10.AL_GAIN, vol);
        AL10.alSourcePlay(src);
        synchronized (srcs) { srcs.add(src); }
    }

    /**
     * Runs each tick and deletes every source that is no longer playing.
     */
    private void cleanSrcs() {
        synchronized (srcs) {
            srcs.removeIf(s -> {
                if (AL10.alGetSourcei(s, AL10.AL_SOURCE_STATE) != AL10.AL_PLAYING) {
                    AL10.alDeleteSources(s);
                    return true;
                }
                return false;
            });
        }
    }
}
