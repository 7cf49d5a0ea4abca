// Stand-in for the host: Minecraft's VertexConsumer, keeping position and colour of each vertex.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import org.joml.Vector3f;

public class class_4588 {
    final List<Vector3f> pos = new ArrayList<>();
    final List<int[]> col = new ArrayList<>();

    public class_4588 method_56824(class_4587.class_4665 e, float x, float y, float z) {
        pos.add(e.m().transformPosition(new Vector3f(x, y, z)));
        return this;
    }

    public class_4588 method_1336(int r, int g, int b, int a) {
        col.add(new int[] {r, g, b, a});
        return this;
    }

    /**
     * UV, overlay, light and normal are dropped; the game writes them into each vertex.
     */
    public class_4588 method_22913(float u, float v) { return this; }
    public class_4588 method_22922(int overlay) { return this; }
    public class_4588 method_60803(int light) { return this; }
    public class_4588 method_60831(class_4587.class_4665 e, float x, float y, float z) { return this; }
}
