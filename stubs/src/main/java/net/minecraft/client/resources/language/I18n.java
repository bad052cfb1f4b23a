// Stand-in for Minecraft's I18n: translates keys from every assets/<ns>/lang/en_us.json on the class path.
package net.minecraft.client.resources.language;

import com.google.gson.Gson;
import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.*;
import net.minecraft.network.chat.Component;

public class I18n {
    private static Map<String, String> lang;

    public static String m_118938_(String key, Object... args) {
        String s = lang().getOrDefault(key, key);
        // A bad format string throws here, while vanilla catches it and returns "Format error: "
        // plus the string; Component arguments are first turned into their text.
        return args.length == 0 ? s : String.format(s, Arrays.stream(args).map(a -> a instanceof Component c ? c.getString() : a).toArray());
    }

    @SuppressWarnings("unchecked")
    private static synchronized Map<String, String> lang() {
        if (lang != null) return lang;
        lang = new HashMap<>();
        ClassLoader cl = I18n.class.getClassLoader();
        Set<String> namespaces = new HashSet<>(List.of("create_water_on_electrical", "minecraft"));
        try {
            for (URL u : Collections.list(cl.getResources("assets")))
                if (u.getProtocol().equals("file")) for (File f : new File(u.toURI()).listFiles()) namespaces.add(f.getName());
            for (String ns : namespaces)
                for (URL u : Collections.list(cl.getResources("assets/" + ns + "/lang/en_us.json")))
                    try (Reader r = new InputStreamReader(u.openStream(), StandardCharsets.UTF_8)) { lang.putAll(new Gson().fromJson(r, Map.class)); }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return lang;
    }
}
