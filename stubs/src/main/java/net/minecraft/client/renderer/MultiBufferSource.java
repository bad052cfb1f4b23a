// Stand-in for Minecraft's MultiBufferSource: render buffers (type only here).
package net.minecraft.client.renderer;

public interface MultiBufferSource {}
