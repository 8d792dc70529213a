// Stand-in for Forge's launcher, not the real thing: the system class loader that passes game,
// host-mod and mod classes through the real Mixin transformer, with the mixin configs named in
// the mod's manifest. Start the JVM with -Djava.system.class.loader=net.minecraftforge.bootstrap.LaunchLoader.
package net.minecraftforge.bootstrap;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.jar.Manifest;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class LaunchLoader extends ClassLoader {
    /** Installed host mods, chosen at start with -Dhost.mods (DragonMineZ is required). */
    public static final Set<String> INSTALLED = Set.of(System.getProperty("host.mods", "dragonminez,noeabosses,dmzplus").split(","));
    private static final boolean DRAGONMINEZ_22 = "2.2".equals(System.getProperty("host.dragonminez"));
    private static final Map<String, String> MOD_PACKAGES = Map.of("com/dragonminez/", "dragonminez", "com/butterjaffa/noeabosses/", "noeabosses", "com/kiziro/dmzplus/", "dmzplus");
    private static final List<String> PARENT_FIRST = List.of("java.", "javax.", "jdk.", "sun.", "com.sun.", "org.spongepowered.", "org.objectweb.asm.",
            "com.google.", "org.slf4j.", "com.electronwill.", "org.junit.", "org.opentest4j.", "org.apiguardian.", "org.apache.maven.", "net.minecraftforge.bootstrap.");
    private IMixinTransformer transformer;
    private List<String> mixinPackages = List.of();
    private boolean transforming;

    public LaunchLoader(ClassLoader parent) {
        super(parent);
    }

    /** Classes of a host mod that is not installed are absent; -Dhost.dragonminez=2.2 picks the 2.2 packet layout. */
    @Override
    public URL getResource(String name) {
        for (var mod : MOD_PACKAGES.entrySet()) if (name.startsWith(mod.getKey()) && !INSTALLED.contains(mod.getValue())) return null;
        URL layout = DRAGONMINEZ_22 && name.startsWith("com/dragonminez/") ? getParent().getResource("dmz22/" + name) : null;
        return layout != null ? layout : getParent().getResource(name);
    }

    @Override
    protected synchronized Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        Class<?> loaded = findLoadedClass(name);
        if (loaded != null) return loaded;
        if (PARENT_FIRST.stream().anyMatch(name::startsWith)) return super.loadClass(name, resolve);
        URL url = getResource(name.replace('.', '/') + ".class");
        if (url == null) throw new ClassNotFoundException(name);
        byte[] bytes;
        try (InputStream in = url.openStream()) {
            bytes = in.readAllBytes();
        } catch (IOException exception) {
            throw new ClassNotFoundException(name, exception);
        }
        // Classes loaded while Mixin itself works (its config plugin and what that reads) are defined as they are.
        if (!transforming) {
            transforming = true;
            try {
                IMixinTransformer mixins = transformer();
                if (mixinPackages.stream().noneMatch(name::startsWith)) bytes = mixins.transformClassBytes(name, name, bytes);
            } finally {
                transforming = false;
            }
        }
        return defineClass(name, bytes, 0, bytes.length);
    }

    private IMixinTransformer transformer() {
        if (transformer != null) return transformer;
        try {
            MixinBootstrap.init();
            // The side is always SERVER here, while Forge's launcher sets it from the physical
            // side, so mixins listed only for the client never apply.
            MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.SERVER);
            for (URL url : Collections.list(getResources("META-INF/MANIFEST.MF"))) {
                try (InputStream in = url.openStream()) {
                    String configs = new Manifest(in).getMainAttributes().getValue("MixinConfigs");
                    if (configs != null) Mixins.addConfigurations(configs.split(","));
                }
            }
            Method phase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
            phase.setAccessible(true);
            phase.invoke(null, MixinEnvironment.Phase.INIT);
            phase.invoke(null, MixinEnvironment.Phase.DEFAULT);
            transformer = MixinService.factory.createTransformer();
            mixinPackages = Mixins.getConfigs().stream().map(config -> config.getConfig().getMixinPackage()).toList();
            return transformer;
        } catch (ReflectiveOperationException | IOException exception) {
            throw new IllegalStateException("Cannot start Mixin", exception);
        }
    }
}
