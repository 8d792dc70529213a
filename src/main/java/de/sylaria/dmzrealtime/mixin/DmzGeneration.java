/*
 * Decides once whether the installed DragonMineZ uses the newer wish-packet layout. It reads the
 * GrantWishC2S class file from the mod file with ASM and inspects only its fields. The answer is
 * cached in a nullable Boolean. A missing mod or an unreadable class throws IllegalStateException
 * and leaves the cache empty, so the next call tries again.
 */
package de.sylaria.dmzrealtime.mixin;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import net.minecraftforge.fml.loading.FMLLoader;
import net.minecraftforge.fml.loading.moddiscovery.ModFileInfo;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.slf4j.LoggerFactory;

public final class DmzGeneration {
    private static Boolean modern;
    public static boolean modern() {
        if (modern != null) return modern;
        ModFileInfo mod = FMLLoader.getLoadingModList().getModFileById("dragonminez");
        if (mod == null) throw new IllegalStateException("DragonMineZ is required");
        try (InputStream in = Files.newInputStream(mod.getFile().findResource("com/dragonminez/common/network/C2S/GrantWishC2S.class"))) {
            ClassNode node = new ClassNode();
            // SKIP_CODE leaves out method bodies, since only the field list is read.
            new ClassReader(in).accept(node, ClassReader.SKIP_CODE);
            // The newer packet layout carries the dragon's entity id as an int field
            modern = node.fields.stream().anyMatch(field -> field.name.equals("dragonEntityId") && field.desc.equals("I"));
            LoggerFactory.getLogger("dmzrealtime").info("DragonMineZ bytecode selected {} hooks", modern ? "2.2" : "2.1.3 legacy");
            return modern;
        } catch (IOException exception) {throw new IllegalStateException("Cannot inspect DragonMineZ packet generation", exception);}
    }
}
