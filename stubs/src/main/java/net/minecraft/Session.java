// Stand-in for the host game (Minecraft 1.19.4, intermediary names): only what the mod calls.
package net.minecraft;

/** The signed-in session (the game's type has no name in the mod); userName is not a game name. */
public class Session {
    public String userName = "Player";

    public String method_1676() {
        return userName;
    }
}
