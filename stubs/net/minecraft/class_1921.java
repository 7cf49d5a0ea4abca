// Stand-in for the host: Minecraft's RenderLayer, here only its texture.
package net.minecraft;

public record class_1921(class_2960 tex) {}
