// Stand-in for the host game (Minecraft 1.19.4, intermediary names): only what the mod calls.
package net.minecraft;

/** A team: prefix and suffix around a member name. */
public record class_268(class_2561 prefix, class_2561 suffix) {
    public class_2561 method_1144() {
        return prefix;
    }

    public class_2561 method_1136() {
        return suffix;
    }
}
