// Stand-in for Forge's IForgeRegistry: a registry mapping names to objects and back.
package net.minecraftforge.registries;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class IForgeRegistry<V> {
    private final ResourceKey<Registry<V>> registryKey;
    private final Map<ResourceLocation, V> byName = new HashMap<>();
    private final Map<V, ResourceLocation> names = new HashMap<>();

    IForgeRegistry(ResourceKey<Registry<V>> registryKey) {
        this.registryKey = registryKey;
    }

    public ResourceKey<Registry<V>> getRegistryKey() {
        return registryKey;
    }

    public void register(ResourceLocation name, V value) {
        // Registering a name twice overwrites it here, while Forge's registry rejects the
        // duplicate.
        byName.put(name, value);
        names.put(value, name);
    }

    public V getValue(ResourceLocation name) {
        return byName.get(name);
    }

    public ResourceLocation getKey(V value) {
        return names.get(value);
    }
}
