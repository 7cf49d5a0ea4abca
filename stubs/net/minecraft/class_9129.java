// Stand-in for the host: Minecraft's packet buffer, with var-ints.
package net.minecraft;

import java.io.ByteArrayOutputStream;

public class class_9129 {
    private final ByteArrayOutputStream o = new ByteArrayOutputStream();
    private int r;

    public class_9129 method_10804(int v) {
        for (; (v & -128) != 0; v >>>= 7) o.write(v & 127 | 128);
        o.write(v);
        return this;
    }

    public int method_10816() {
        byte[] b = o.toByteArray();
        int v = 0;
        // No five-byte limit, unlike Minecraft's readVarInt.
        for (int s = 0; ; s += 7) {
            byte x = b[r++];
            v |= (x & 127) << s;
            if (x >= 0) return v;
        }
    }
}
