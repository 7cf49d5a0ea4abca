// Stand-in for the host: Minecraft's ServerPlayerEntity; got keeps the packets sent to it.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_3222 extends class_1657 {
    private final class_1937 w;
    public final List<class_8710> got = new ArrayList<>();

    public class_3222(class_1937 w, int id, double x, double y, double z) {
        super(id, x, y, z);
        this.w = w;
        w.e.add(this);
    }

    public class_1937 method_51469() { return w; }
}
