// Stand-in for the host: Minecraft's PlayerEntity.
package net.minecraft;

public class class_1657 extends class_1297 {
    public int swings;

    public class_1657(int id, double x, double y, double z) {
        super(id, x, y, z);
        h = 1.8f;
    }

    /**
     * Only counts and prints; no animation.
     */
    public void method_6104(class_1268 hand) {
        swings++;
        System.out.println("player " + method_5628() + " swings " + hand);
    }
}
