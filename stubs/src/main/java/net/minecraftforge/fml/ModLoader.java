// Stand-in for FML's mod loading (the host's part): finds the mod next to META-INF/mods.toml, constructs it and runs its loading events.
package net.minecraftforge.fml;

import com.electronwill.nightconfig.core.UnmodifiableConfig;
import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.toml.TomlParser;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

public class ModLoader {
    public static EntityRenderersEvent.RegisterRenderers renderers;
    private static boolean booted;

    public static synchronized void boot(Dist dist, Path gameDir) {
        if (booted) {
            loadConfigs(gameDir);
            return;
        }
        booted = true;
        FMLEnvironment.dist = dist;
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        try {
            construct(dist, modBus);
        } catch (Exception e) {
            throw new IllegalStateException("mod loading failed", e);
        }
        for (IForgeRegistry<?> registry : ForgeRegistries.ALL) modBus.post(new RegisterEvent(registry.getRegistryKey()));
        loadConfigs(gameDir);
        // Posted on the calling thread; in FML this is a parallel dispatch event, which is why it
        // offers enqueueWork.
        modBus.post(new FMLCommonSetupEvent());
        if (dist == Dist.CLIENT) modBus.post(renderers = new EntityRenderersEvent.RegisterRenderers());
    }

    @SuppressWarnings("unchecked")
    private static void construct(Dist dist, IEventBus modBus) throws Exception {
        ClassLoader loader = ModLoader.class.getClassLoader();
        Path root = Path.of(loader.getResource("META-INF/mods.toml").toURI()).getParent().getParent();
        TomlParser toml = new TomlParser();
        List<UnmodifiableConfig> mods = toml.parse(root.resolve("META-INF/mods.toml"), FileNotFoundAction.THROW_ERROR).get("mods");
        String modId = mods.get(0).get("modId");
        ModLoadingContext.get().modId = modId;
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                String name = root.relativize(file).toString().replace(File.separatorChar, '.');
                classes.add(Class.forName(name.substring(0, name.length() - 6), false, loader));
            }
        }
        for (Class<?> c : classes) {
            Mod mod = c.getAnnotation(Mod.class);
            if (mod != null && mod.value().equals(modId)) c.getDeclaredConstructor().newInstance();
        }
        for (Class<?> c : classes) {
            Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
            if (sub != null && List.of(sub.value()).contains(dist)) {
                (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(c);
            }
        }
    }

    public static void loadConfigs(Path gameDir) {
        for (ModConfig config : ModLoadingContext.get().configs) {
            Path file = gameDir.resolve("config").resolve(config.getFileName());
            // A missing file reads as empty, so every value keeps its default and no file is
            // written; FML creates the file filled with defaults.
            config.getSpec().load(new TomlParser().parse(file, FileNotFoundAction.READ_NOTHING));
            FMLJavaModLoadingContext.get().getModEventBus().post(new ModConfigEvent.Loading(config));
        }
    }
}
