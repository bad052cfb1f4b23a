// Stand-in for Forge's Capability: an identity token compared with ==.
package net.minecraftforge.common.capabilities;

public class Capability<T> {
}
