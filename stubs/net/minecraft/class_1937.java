// Stand-in for the host: Minecraft's World, one for client and server.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1937 {
    public final List<class_1297> e = new ArrayList<>();

    public class_1297 method_8469(int id) {
        for (var x : e) if (x.method_5628() == id) return x;
        return null;
    }

    public List<class_1657> method_18456() {
        List<class_1657> r = new ArrayList<>();
        for (var x : e) if (x instanceof class_1657 p) r.add(p);
        return r;
    }
}
