// Stand-in for Minecraft's ServerAdvancementManager: loads data/<ns>/advancements/<path>.json from the class path.
package net.minecraft.server;

import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceLocation;

public class ServerAdvancementManager {
    private final Map<ResourceLocation, Advancement> loaded = new HashMap<>();

    public Advancement m_136041_(ResourceLocation id) {
        // Reads lazily and keeps only criteria names; Minecraft loads every advancement from data
        // packs on reload.
        return loaded.computeIfAbsent(id, key -> {
            InputStream in = ServerAdvancementManager.class.getResourceAsStream(
                    "/data/" + id.getNamespace() + "/advancements/" + id.getPath() + ".json");
            if (in == null) return null;
            try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return new Advancement(JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("criteria").keySet());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }
}
