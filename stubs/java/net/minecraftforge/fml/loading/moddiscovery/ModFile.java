// Stand-in for Forge 1.20.1, not the real thing: finds a mod's files on the class path, as the launcher serves them.
package net.minecraftforge.fml.loading.moddiscovery;

import java.net.URISyntaxException;
import java.nio.file.Path;

public class ModFile {
    public Path findResource(String... path) {
        try {
            return Path.of(ClassLoader.getSystemResource(String.join("/", path)).toURI());
        } catch (URISyntaxException exception) {
            throw new IllegalArgumentException(exception);
        }
    }
}
