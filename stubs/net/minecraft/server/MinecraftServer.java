// Stand-in for the host: Minecraft's server, running each task at once.
package net.minecraft.server;

public class MinecraftServer {
    /**
     * Runs at once on the caller's thread; the real server queues off-thread calls.
     */
    public void execute(Runnable r) {
        r.run();
    }
}
