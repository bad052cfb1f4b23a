// Stand-in for Minecraft's Connection: only a parameter type here.
package net.minecraft.network;

public class Connection {
}
