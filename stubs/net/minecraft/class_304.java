// Stand-in for the host: Minecraft's KeyBinding; n counts the presses not yet taken.
package net.minecraft;

public class class_304 {
    public final String name;
    public final int code;
    public final class_11900 cat;
    public int n;

    public record class_11900(String id) {
        public static final class_11900 field_62556 = new class_11900("misc");
    }

    public class_304(String name, class_3675.class_307 type, int code, class_11900 cat) {
        this.name = name; this.code = code; this.cat = cat;
    }

    public boolean method_1436() {
        if (n == 0) return false;
        n--;
        return true;
    }
}
