// Stand-in for Minecraft's stream codec: encodes a value into a buffer and decodes it back; composite joins record fields in order.
package net.minecraft.network.codec;

import java.util.function.Function;

public interface StreamCodec<B, V> {
    V decode(B buffer);

    void encode(B buffer, V value);

    interface Function3<A, B, C, R> {
        R apply(A a, B b, C c);
    }

    interface Function4<A, B, C, D, R> {
        R apply(A a, B b, C c, D d);
    }

    interface Function7<A, B, C, D, E, F, G, R> {
        R apply(A a, B b, C c, D d, E e, F f, G g);
    }

    /**
     * Only the three-, four- and seven-field forms exist here, while Minecraft's has many more.
     */
    static <B, V, T1, T2, T3> StreamCodec<B, V> composite(
            StreamCodec<? super B, T1> c1, Function<V, T1> g1,
            StreamCodec<? super B, T2> c2, Function<V, T2> g2,
            StreamCodec<? super B, T3> c3, Function<V, T3> g3,
            Function3<T1, T2, T3, V> factory) {
        return of((buffer, value) -> {
            c1.encode(buffer, g1.apply(value));
            c2.encode(buffer, g2.apply(value));
            c3.encode(buffer, g3.apply(value));
        }, buffer -> factory.apply(c1.decode(buffer), c2.decode(buffer), c3.decode(buffer)));
    }

    static <B, V, T1, T2, T3, T4> StreamCodec<B, V> composite(
            StreamCodec<? super B, T1> c1, Function<V, T1> g1,
            StreamCodec<? super B, T2> c2, Function<V, T2> g2,
            StreamCodec<? super B, T3> c3, Function<V, T3> g3,
            StreamCodec<? super B, T4> c4, Function<V, T4> g4,
            Function4<T1, T2, T3, T4, V> factory) {
        return of((buffer, value) -> {
            c1.encode(buffer, g1.apply(value));
            c2.encode(buffer, g2.apply(value));
            c3.encode(buffer, g3.apply(value));
            c4.encode(buffer, g4.apply(value));
        }, buffer -> factory.apply(c1.decode(buffer), c2.decode(buffer), c3.decode(buffer), c4.decode(buffer)));
    }

    static <B, V, T1, T2, T3, T4, T5, T6, T7> StreamCodec<B, V> composite(
            StreamCodec<? super B, T1> c1, Function<V, T1> g1,
            StreamCodec<? super B, T2> c2, Function<V, T2> g2,
            StreamCodec<? super B, T3> c3, Function<V, T3> g3,
            StreamCodec<? super B, T4> c4, Function<V, T4> g4,
            StreamCodec<? super B, T5> c5, Function<V, T5> g5,
            StreamCodec<? super B, T6> c6, Function<V, T6> g6,
            StreamCodec<? super B, T7> c7, Function<V, T7> g7,
            Function7<T1, T2, T3, T4, T5, T6, T7, V> factory) {
        return of((buffer, value) -> {
            c1.encode(buffer, g1.apply(value));
            c2.encode(buffer, g2.apply(value));
            c3.encode(buffer, g3.apply(value));
            c4.encode(buffer, g4.apply(value));
            c5.encode(buffer, g5.apply(value));
            c6.encode(buffer, g6.apply(value));
            c7.encode(buffer, g7.apply(value));
        }, buffer -> factory.apply(c1.decode(buffer), c2.decode(buffer), c3.decode(buffer), c4.decode(buffer),
                c5.decode(buffer), c6.decode(buffer), c7.decode(buffer)));
    }

    static <B, V> StreamCodec<B, V> of(java.util.function.BiConsumer<B, V> encoder, Function<B, V> decoder) {
        return new StreamCodec<>() {
            @Override
            public V decode(B buffer) {
                return decoder.apply(buffer);
            }

            @Override
            public void encode(B buffer, V value) {
                encoder.accept(buffer, value);
            }
        };
    }
}
