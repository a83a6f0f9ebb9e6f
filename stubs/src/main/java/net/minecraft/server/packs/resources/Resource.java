// Stand-in for Minecraft's Resource: one file on the classpath.
package net.minecraft.server.packs.resources;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class Resource {
    private final String path;

    Resource(String path) {
        this.path = path;
    }

    public InputStream open() throws IOException {
        InputStream stream = Resource.class.getClassLoader().getResourceAsStream(path);
        if (stream == null) throw new FileNotFoundException(path);
        return stream;
    }
}
