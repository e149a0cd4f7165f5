// Stand-in for the host's Fabric loader API: only what the mod calls.
package net.fabricmc.api;

/** A client entrypoint named in fabric.mod.json. */
public interface ClientModInitializer {
    void onInitializeClient();
}
