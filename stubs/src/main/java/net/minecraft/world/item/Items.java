// Stand-in for Minecraft's Items: the vanilla items the mod and the host's part name.
package net.minecraft.world.item;

public class Items {
    public static final Item f_42526_ = item(), f_42527_ = item(), f_42530_ = item(), f_42531_ = item(), OAK_BOAT = item(), STICK = item();

    private static Item item() { return new Item(new Item.Properties()); }
}
