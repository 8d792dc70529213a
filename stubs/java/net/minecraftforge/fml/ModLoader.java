// Stand-in for Forge 1.20.1, not the real thing: finds the @Mod and @Mod.EventBusSubscriber classes beside the mod's
// META-INF/mods.toml, builds each installed mod and registers each subscriber for the dedicated server.
package net.minecraftforge.fml;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Mod;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;

public final class ModLoader {
    private static boolean loaded;

    private ModLoader() {
    }

    public static synchronized void load() throws Exception {
        if (loaded) return;
        loaded = true;
        Path root = Path.of(ClassLoader.getSystemResource("META-INF/mods.toml").toURI()).getParent().getParent();
        List<String> annotated = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files.filter(path -> path.toString().endsWith(".class"))::iterator) {
                ClassNode node = new ClassNode();
                new ClassReader(Files.readAllBytes(file)).accept(node, ClassReader.SKIP_CODE);
                if (node.visibleAnnotations != null && node.visibleAnnotations.stream().anyMatch(annotation -> annotation.desc.startsWith("Lnet/minecraftforge/fml/common/Mod"))) annotated.add(node.name.replace('/', '.'));
            }
        }
        for (String name : annotated) {
            Class<?> type;
            try {
                type = Class.forName(name, false, ClassLoader.getSystemClassLoader());
            } catch (ClassNotFoundException notInstalled) {
                continue;
            }
            Mod mod = type.getAnnotation(Mod.class);
            if (mod != null) {
                ModLoadingContext.get().setActiveMod(mod.value());
                type.getConstructor().newInstance();
            }
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            // Every subscriber that includes the dedicated server goes on the Forge event bus.
            // Forge also has a mod event bus, chosen by the annotation's bus element, which this
            // stub's annotation lacks.
            if (subscriber != null && List.of(subscriber.value()).contains(Dist.DEDICATED_SERVER)) MinecraftForge.EVENT_BUS.register(type);
        }
    }
}
