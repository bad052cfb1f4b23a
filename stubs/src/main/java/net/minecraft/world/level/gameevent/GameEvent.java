// Stand-in for Minecraft's GameEvent: game event constants (plain; the level ignores them).
package net.minecraft.world.level.gameevent;

import net.minecraft.world.entity.Entity;

public class GameEvent {
    public static final GameEvent f_157810_ = new GameEvent();

    public record Context(Entity sourceEntity) {
        public static Context m_223717_(Entity source) { return new Context(source); }
    }
}
