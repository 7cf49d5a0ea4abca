// Stand-in for the host: Minecraft's Entity.
package net.minecraft;

import java.util.UUID;

public class class_1297 {
    private final int id;
    private final UUID uuid = UUID.randomUUID();
    /**
     * Nothing copies pos into prev each tick as the game does; prev changes only when set.
     */
    public class_243 pos, prev;
    public float h = 0.6f;

    public class_1297(int id, double x, double y, double z) {
        this.id = id;
        pos = prev = new class_243(x, y, z);
    }

    public int method_5628() { return id; }
    public UUID method_5667() { return uuid; }
    public class_243 method_43390() { return pos; }
    public float method_17682() { return h; }

    public class_243 method_30950(float d) {
        return new class_243(prev.field_1352 + (pos.field_1352 - prev.field_1352) * d,
            prev.field_1351 + (pos.field_1351 - prev.field_1351) * d, prev.field_1350 + (pos.field_1350 - prev.field_1350) * d);
    }

    public double method_5858(class_1297 e) {
        double x = pos.field_1352 - e.pos.field_1352, y = pos.field_1351 - e.pos.field_1351, z = pos.field_1350 - e.pos.field_1350;
        return x * x + y * y + z * z;
    }
}
