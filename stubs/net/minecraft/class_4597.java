// Stand-in for the host: Minecraft's VertexConsumerProvider; drawn keeps each drawn quad for the host to read.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joml.Vector3f;

public interface class_4597 {
    record Quad(class_2960 tex, int r, int g, int b, int a, Vector3f at, float size) {}

    class class_4598 implements class_4597 {
        private final Map<class_1921, class_4588> open = new HashMap<>();
        public final List<Quad> drawn = new ArrayList<>();

        public class_4588 method_73477(class_1921 l) {
            return open.computeIfAbsent(l, k -> new class_4588());
        }

        /**
         * Records, instead of drawing, a Quad per four vertices: first vertex's colour, first
         * edge's length as size.
         */
        public void method_22994(class_1921 l) {
            class_4588 v = open.remove(l);
            if (v == null) return;
            for (int i = 0; i + 3 < v.pos.size(); i += 4) {
                Vector3f at = new Vector3f(v.pos.get(i)).add(v.pos.get(i + 1)).add(v.pos.get(i + 2)).add(v.pos.get(i + 3)).div(4);
                int[] c = v.col.get(i);
                drawn.add(new Quad(l.tex(), c[0], c[1], c[2], c[3], at, v.pos.get(i).distance(v.pos.get(i + 1))));
            }
        }
    }
}
