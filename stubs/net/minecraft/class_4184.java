// Stand-in for the host: Minecraft's Camera.
package net.minecraft;

import org.joml.Quaternionf;

public class class_4184 {
    /**
     * Stays at origin; never moves.
     */
    public class_243 pos = new class_243(0, 0, 0);
    public final Quaternionf rot = new Quaternionf();

    public class_243 method_71156() { return pos; }
    public Quaternionf method_23767() { return rot; }
}
