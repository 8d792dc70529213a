/*
 * Drives the client through the verification world when dmzrealtime.verify is set, acting once per
 * screen change at the end of each client tick. The first time the title screen appears, it opens
 * the world named by dmzrealtime.verifyWorld; the second time, it ends the run. On confirmation,
 * backup and loading-error screens, the first button with a known label is pressed.
 */
package de.sylaria.dmzrealtime.verification;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Opt-in client automation: logs every new screen, opens the verification world from the title
 * screen and presses the confirmation buttons of test-world prompts.
 */
@Mod.EventBusSubscriber(modid = "dmzrealtime", value = Dist.CLIENT)
public final class ClientVerification {
    /**
     * Compared by identity, so each open screen is logged and handled only once.
     */
    private static Object previousScreen;
    /**
     * Set before the world opens, so a later title screen is read as the end of the run.
     */
    private static boolean openedWorld;

    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent event) {
        if (!Boolean.getBoolean("dmzrealtime.verify") || event.phase != TickEvent.Phase.END) return;
        var mc = Minecraft.m_91087_();
        if (mc.f_91080_ == previousScreen) return;
        previousScreen = mc.f_91080_;
        if (mc.f_91080_ == null) return;
        Logger log = LoggerFactory.getLogger("DMZRealtimeTest");
        log.info("Test client screen: {} / {}", mc.f_91080_.getClass().getName(), mc.f_91080_.m_96636_().getString());
        if (mc.f_91080_ instanceof TitleScreen && System.getProperty("dmzrealtime.verifyWorld") != null) {
            // Returning to the title screen after the world was opened ends the run.
            if (openedWorld) { mc.m_91395_(); return; }
            openedWorld = true;
            mc.m_231466_().m_233133_(mc.f_91080_, System.getProperty("dmzrealtime.verifyWorld"));
            return;
        }
        var name = mc.f_91080_.getClass().getName();
        // Screens are matched by class name suffix; any other screen is only logged.
        if (!name.endsWith("ConfirmScreen") && !name.endsWith("BackupConfirmScreen")
                && !name.endsWith("LoadingErrorScreen")) return;
        // Buttons are logged as they are scanned, up to the first one with a matching label, which
        // is pressed.
        for (var child : mc.f_91080_.m_6702_()) if (child instanceof Button button) {
            var text = button.m_6035_().getString();
            log.info("Test-world confirmation button: {}", text);
            if (text.equals("I know what I'm doing!") || text.equals("Proceed")
                    || text.equals("Yes") || text.equals("Proceed to main menu")) { button.m_5691_(); return; }
        }
    }
}
