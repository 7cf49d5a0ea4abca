// Stand-in for the host: Fabric API's world render context.
package net.fabricmc.fabric.api.client.rendering.v1.world;

import net.minecraft.class_4587;

public record WorldRenderContext(class_4587 matrices) {}
