/*
 * Server side of the petting feature: it registers both payload types and relays pet requests. For
 * each PetPlayerC2S, it looks up the entity id in the sender's world on the server thread. It
 * drops the request unless the entity is another player passing the distance check, then sends
 * that player PetNotifyS2C with the sender's entity id.
 */
package sigma.yogi.goodboy;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1297;
import net.minecraft.class_3222;

public class GoodBoyMod implements ModInitializer {

    @Override
    public void onInitialize() {
        PayloadTypeRegistry.playC2S().register(GoodBoyPackets.PetPlayerC2S.ID, GoodBoyPackets.PetPlayerC2S.CODEC);
        PayloadTypeRegistry.playS2C().register(GoodBoyPackets.PetNotifyS2C.ID, GoodBoyPackets.PetNotifyS2C.CODEC);

        ServerPlayNetworking.registerGlobalReceiver(GoodBoyPackets.PetPlayerC2S.ID, (payload, ctx) -> {
            ctx.server().execute(() -> {
                class_3222 sender = ctx.player();
                class_1297 ent = sender.method_51469().method_8469(payload.targetEntityId());
                if (!(ent instanceof class_3222 victim) || victim == sender) return;
                // Rejects the request when method_5858 exceeds 12 squared, that is 144.
                if (sender.method_5858(victim) > 12 * 12) return;
                ServerPlayNetworking.send(victim, new GoodBoyPackets.PetNotifyS2C(sender.method_5628()));
            });
        });
    }
}
