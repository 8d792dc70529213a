// Stand-in for Minecraft 1.20.1, compile-only (no client runs here): the title screen.
package net.minecraft.client.gui.screens;

public class TitleScreen extends Screen {
}
