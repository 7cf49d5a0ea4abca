// Stand-in for the host: Minecraft's client. It opens the default OpenAL device as the game's sound engine does.
package net.minecraft;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;

import org.lwjgl.openal.AL;
import org.lwjgl.openal.ALC;
import org.lwjgl.openal.ALC10;

public class class_310 {
    private static class_310 inst;
    public final File field_1697;
    public class_3222 field_1724;
    public class_1937 field_1687;
    public class_239 field_1765;
    public final class_757 field_1773 = new class_757();
    public final class_315 field_1690 = new class_315();
    private final class_9779 tick = new class_9779();
    private final class_1060 tex = new class_1060();
    private final class_4599 bufs = new class_4599();

    static {
        long d = ALC10.alcOpenDevice((ByteBuffer) null);
        ALC10.alcMakeContextCurrent(ALC10.alcCreateContext(d, (IntBuffer) null));
        AL.createCapabilities(ALC.createCapabilities(d));
    }

    public class_310(File runDir) {
        field_1697 = runDir;
        inst = this;
    }

    public static class_310 method_1551() { return inst; }
    public class_9779 method_61966() { return tick; }
    public class_1060 method_1531() { return tex; }
    public class_4599 method_22940() { return bufs; }

    /**
     * Runs the task at once on the caller's thread; the game's client can queue it for its own
     * thread instead.
     */
    public void execute(Runnable r) {
        r.run();
    }
}
