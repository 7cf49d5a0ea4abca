/*
 * Defines the two payloads: PetPlayerC2S carries the target's entity id from client to server, and
 * PetNotifyS2C carries the petter's entity id back. Each holds one int that its CODEC writes with
 * method_10804 and reads with method_10816. Each also has an ID under the good_boy namespace,
 * which the server initializer registers.
 */
package sigma.yogi.goodboy;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class GoodBoyPackets {

    private GoodBoyPackets() {}

    public record PetPlayerC2S(int targetEntityId) implements class_8710 {
        public static final class_8710.class_9154<PetPlayerC2S> ID =
            new class_8710.class_9154<>(class_2960.method_60655("good_boy", "pet_player"));

        /**
         * Decode must read exactly what encode writes, one int, or the two sides disagree on the
         * payload contents.
         */
        public static final class_9139<class_9129, PetPlayerC2S> CODEC = new class_9139<>() {
            public PetPlayerC2S decode(class_9129 buf) {
                return new PetPlayerC2S(buf.method_10816());
            }
            public void encode(class_9129 buf, PetPlayerC2S value) {
                buf.method_10804(value.targetEntityId);
            }
        };

        /**
         * Returns ID so the networking layer can match this payload to its registered codec.
         */
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return ID;
        }
    }

    public record PetNotifyS2C(int petterEntityId) implements class_8710 {
        public static final class_8710.class_9154<PetNotifyS2C> ID =
            new class_8710.class_9154<>(class_2960.method_60655("good_boy", "pet_notify"));

        /**
         * Mirrors the PetPlayerC2S codec; the same symmetry between encode and decode applies.
         */
        public static final class_9139<class_9129, PetNotifyS2C> CODEC = new class_9139<>() {
            public PetNotifyS2C decode(class_9129 buf) {
                return new PetNotifyS2C(buf.method_10816());
            }
            public void encode(class_9129 buf, PetNotifyS2C value) {
                buf.method_10804(value.petterEntityId());
            }
        };

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return ID;
        }
    }
}
