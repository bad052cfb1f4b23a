// Stand-in for FML's FMLEnvironment: the side the game runs as, set by ModLoader.boot.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public class FMLEnvironment {
    public static Dist dist;
}
