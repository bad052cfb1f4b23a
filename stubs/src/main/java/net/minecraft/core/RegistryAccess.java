// Stand-in for Minecraft's RegistryAccess: damage types read from data/<ns>/damage_type/<path>.json on the class path.
package net.minecraft.core;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.damagesource.DamageType;

public class RegistryAccess {
    public static RegistryAccess create() { return new RegistryAccess(); }

    @SuppressWarnings("unchecked")
    public <E> Registry<E> m_175515_(ResourceKey<? extends Registry<E>> registry) {
        // Any registry other than damage types throws here.
        if (!registry.equals(Registries.f_268580_)) throw new IllegalStateException("Missing registry: " + registry);
        return key -> {
            String file = "data/" + key.location().getNamespace() + "/damage_type/" + key.location().getPath() + ".json";
            try (InputStream in = RegistryAccess.class.getClassLoader().getResourceAsStream(file)) {
                if (in == null) throw new IllegalStateException("Missing key in " + registry + ": " + key);
                JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                // Keeps only message_id, dropping the scaling, exhaustion and effects fields
                // vanilla decodes too.
                return new Holder.Reference<>(key, (E) new DamageType(json.get("message_id").getAsString()));
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        };
    }
}
