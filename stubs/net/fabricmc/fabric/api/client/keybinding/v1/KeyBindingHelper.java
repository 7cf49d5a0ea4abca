// Stand-in for the host: Fabric API's key binding registry, with the keyboard that presses them.
package net.fabricmc.fabric.api.client.keybinding.v1;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_304;

public final class KeyBindingHelper {
    public static final List<class_304> KEYS = new ArrayList<>();

    public static class_304 registerKeyBinding(class_304 k) {
        KEYS.add(k);
        return k;
    }

    public static void press(int code) {
        for (var k : KEYS) if (k.code == code) k.n++;
    }
}
