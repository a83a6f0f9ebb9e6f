// Stand-in for Minecraft's resource manager: reads assets/NAMESPACE/PATH from the classpath.
package net.minecraft.server.packs.resources;

import java.io.FileNotFoundException;

import net.minecraft.resources.ResourceLocation;

public class ResourceManager {
    public Resource getResourceOrThrow(ResourceLocation location) throws FileNotFoundException {
        String path = "assets/" + location.getNamespace() + "/" + location.getPath();
        if (ResourceManager.class.getClassLoader().getResource(path) == null) throw new FileNotFoundException(location.toString());
        return new Resource(path);
    }
}
