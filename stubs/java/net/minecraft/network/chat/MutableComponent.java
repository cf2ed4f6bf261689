// Stand-in for Minecraft's MutableComponent: only what the mod and its jobs use.
package net.minecraft.network.chat;

import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    enum Kind { LITERAL, TRANSLATABLE, KEYBIND }

    /** How a keybind shows; the client may set it to name the bound key. Default: the name translated. */
    public static Function<String, String> keybindResolver = MutableComponent::translate;

    private static final Pattern FORMAT = Pattern.compile("%(?:(\\d+)\\$)?([s%])");
    private static Map<String, String> language;

    private final Kind kind;
    private final String text;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    MutableComponent(Kind kind, String text, Object[] args) {
        this.kind = kind;
        this.text = text;
        this.args = args;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent append(String literal) {
        return append(Component.literal(literal));
    }

    public MutableComponent withStyle(ChatFormatting format) {
        style = style.applyFormat(format);
        return this;
    }

    public MutableComponent withStyle(Style added) {
        style = added.applyTo(style);
        return this;
    }

    @Override
    public Style getStyle() {
        return style;
    }

    @Override
    public MutableComponent copy() {
        MutableComponent copy = new MutableComponent(kind, text, args);
        copy.siblings.addAll(siblings);
        copy.style = style;
        return copy;
    }

    @Override
    public String getString() {
        StringBuilder out = new StringBuilder(switch (kind) {
            case LITERAL -> text;
            case KEYBIND -> keybindResolver.apply(text);
            case TRANSLATABLE -> format(translate(text));
        });
        for (Component sibling : siblings) out.append(sibling.getString());
        return out.toString();
    }

    @Override
    public String toString() {
        return getString();
    }

    /** %s takes the next argument, %2$s the second, %% is a percent sign; a missing argument stays as written. */
    private String format(String pattern) {
        Matcher m = FORMAT.matcher(pattern);
        StringBuilder out = new StringBuilder();
        int next = 0;
        while (m.find()) {
            int index = m.group(2).equals("%") ? -2 : m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
            String s = index == -2 ? "%" : index >= 0 && index < args.length ? argString(args[index]) : m.group();
            m.appendReplacement(out, Matcher.quoteReplacement(s));
        }
        return m.appendTail(out).toString();
    }

    private static String argString(Object arg) {
        return arg instanceof Component c ? c.getString() : String.valueOf(arg);
    }

    /** The en_us text of the key; a missing key shows the key. */
    private static String translate(String key) {
        // The map is read once, on the first translation, and then kept; unlike Minecraft, nothing
        // here reloads it when resources or the chosen language change.
        if (language == null) language = loadLanguage();
        return language.getOrDefault(key, key);
    }

    /** Reads every assets/<namespace>/lang/en_us.json of the classpath (folders and jars). */
    private static Map<String, String> loadLanguage() {
        Map<String, String> map = new HashMap<>();
        try {
            ClassLoader loader = MutableComponent.class.getClassLoader();
            Set<String> names = new LinkedHashSet<>();
            for (URL url : Collections.list(loader.getResources("assets"))) {
                if (url.getProtocol().equals("file")) {
                    for (Path dir : Files.list(Path.of(url.toURI())).toList())
                        names.add("assets/" + dir.getFileName() + "/lang/en_us.json");
                } else if (url.openConnection() instanceof JarURLConnection jar) {
                    jar.setUseCaches(false);
                    try (var file = jar.getJarFile()) {
                        file.stream().map(e -> e.getName()).filter(n -> n.matches("assets/[^/]+/lang/en_us\\.json")).forEach(names::add);
                    }
                }
            }
            for (String name : names)
                for (URL url : Collections.list(loader.getResources(name)))
                    try (var reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                        JsonParser.parseReader(reader).getAsJsonObject().entrySet().forEach(e -> map.put(e.getKey(), e.getValue().getAsString()));
                    }
        } catch (Exception e) {
            // An unreadable file fails the translation here, where Minecraft logs it and goes on;
            // language stays null, so every later translation retries the read and fails again.
            throw new IllegalStateException("Cannot read the language files", e);
        }
        return map;
    }
}
