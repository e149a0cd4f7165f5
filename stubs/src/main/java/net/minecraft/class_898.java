// Stand-in for the host game (Minecraft 1.19.4, intermediary names): only what the mod calls.
package net.minecraft;

/** Entity rendering: the static shadow methods are injection targets. */
public class class_898 {
    public static void method_23166(class_4587 matrices, class_4597 consumers, class_1297 entity,
                                    float opacity, float tickDelta, class_4538 world, float radius) {
    }

    /** One shadow part; the mod redirects its colour call, so it sets the colour on the consumer. */
    public static void method_23162(class_4588 consumer, float alpha) {
        consumer.method_22915(1, 1, 1, alpha);
    }
}
