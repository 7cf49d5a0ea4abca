// Stand-in for the host: Minecraft's TextureManager.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_1060 {
    public final Map<class_2960, class_1043> m = new HashMap<>();

    public void method_4616(class_2960 id, class_1043 t) { m.put(id, t); }
}
