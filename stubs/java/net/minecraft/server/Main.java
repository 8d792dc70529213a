// Stand-in for Minecraft 1.20.1, not the real thing: the dedicated server's start. Its one argument is the world folder;
// each line of standard input is a console line (see MinecraftServer.console).
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Path;

public class Main {
    public static void main(String[] args) throws InterruptedException {
        MinecraftServer server = MinecraftServer.start(Path.of(args.length > 0 ? args[0] : "world"));
        Thread console = new Thread(() -> new BufferedReader(new InputStreamReader(System.in)).lines().forEach(line -> server.execute(() -> server.console(line))), "Server console");
        console.setDaemon(true);
        console.start();
        server.join();
    }
}
