// Stand-in for Minecraft's Component: literal or translated text (en_us.json, %s arguments) with appended parts; styles are not drawn.
package net.minecraft.network.chat;

import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;

public class Component {
    private static final Map<String, String> LANGUAGE = new HashMap<>();

    private final String text;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();

    private Component(String text, Object[] args) {
        this.text = text;
        this.args = args;
    }

    public static Component literal(String text) {
        return new Component(text, null);
    }

    public static Component translatable(String key, Object... args) {
        return new Component(key, args);
    }

    public Component append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public Component append(String text) {
        return append(literal(text));
    }

    /**
     * The format is ignored here; Minecraft stores it in the component's style.
     */
    public Component withStyle(ChatFormatting format) {
        return this;
    }

    public String getString() {
        StringBuilder out = new StringBuilder();
        if (args == null) {
            out.append(text);
        } else {
            String pattern = LANGUAGE.getOrDefault(text, text);
            int next = 0;
            for (int i = 0; i < pattern.length(); i++) {
                // Only a plain %s is filled in here; Minecraft also handles numbered %1$s and
                // escaped %%.
                if (pattern.startsWith("%s", i) && next < args.length) {
                    Object arg = args[next++];
                    out.append(arg instanceof Component c ? c.getString() : String.valueOf(arg));
                    i++;
                } else {
                    out.append(pattern.charAt(i));
                }
            }
        }
        siblings.forEach(s -> out.append(s.getString()));
        return out.toString();
    }

    /** Stand-in for the game's language loading: reads assets/NAMESPACE/lang/en_us.json from the classpath. */
    @SuppressWarnings("unchecked")
    public static void loadLanguage(String namespace) {
        InputStream in = Component.class.getClassLoader().getResourceAsStream("assets/" + namespace + "/lang/en_us.json");
        if (in == null) return;
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            LANGUAGE.putAll(new Gson().fromJson(reader, Map.class));
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }
}
