// Stand-in for the host game (Minecraft 1.19.4, intermediary names): only what the mod calls.
package net.minecraft;

/** A shape: a list of boxes {minX, minY, minZ, maxX, maxY, maxZ}. */
public class class_265 {
    private final double[][] boxes;

    public class_265(double[]... boxes) {
        this.boxes = boxes;
    }

    public boolean method_1110() {
        return boxes.length == 0;
    }

    public void method_1089(BoxConsumer consumer) {
        for (double[] b : boxes) consumer.accept(b[0], b[1], b[2], b[3], b[4], b[5]);
    }

    /** The twelve edges of each box, each as its two end points. */
    public void method_1104(BoxConsumer consumer) {
        for (double[] b : boxes) {
            double[] x = {b[0], b[3]}, y = {b[1], b[4]}, z = {b[2], b[5]};
            for (int i = 0; i < 2; i++) {
                for (int j = 0; j < 2; j++) {
                    consumer.accept(x[0], y[i], z[j], x[1], y[i], z[j]);
                    consumer.accept(x[i], y[0], z[j], x[i], y[1], z[j]);
                    consumer.accept(x[i], y[j], z[0], x[i], y[j], z[1]);
                }
            }
        }
    }

    @FunctionalInterface
    public interface BoxConsumer {
        void accept(double minX, double minY, double minZ, double maxX, double maxY, double maxZ);
    }
}
