// Stand-in for the host: Minecraft's RenderTickCounter; d is the part of a tick gone by.
package net.minecraft;

public class class_9779 {
    public float d = 1f;

    /**
     * Returns d whatever ignoreFreeze is, unlike the game's frozen-tick handling.
     */
    public float method_60637(boolean ignoreFreeze) { return d; }
}
