// Stand-in for the host: Minecraft's MatrixStack over JOML.
package net.minecraft;

import java.util.ArrayDeque;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class class_4587 {
    private final ArrayDeque<class_4665> s = new ArrayDeque<>();

    /**
     * Holds no normal matrix, unlike Minecraft's entry.
     */
    public record class_4665(Matrix4f m) {}

    public class_4587() { s.push(new class_4665(new Matrix4f())); }

    public void method_22903() { s.push(new class_4665(new Matrix4f(s.peek().m))); }
    public void method_22909() { s.pop(); }
    public class_4665 method_23760() { return s.peek(); }
    public void method_22904(double x, double y, double z) { s.peek().m.translate((float) x, (float) y, (float) z); }
    public void method_22907(Quaternionf q) { s.peek().m.rotate(q); }
    public void method_22905(float x, float y, float z) { s.peek().m.scale(x, y, z); }
}
