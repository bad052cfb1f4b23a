// Stand-in for Minecraft's PlayerAdvancements: the criteria a player has been awarded, per advancement.
package net.minecraft.server;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import net.minecraft.advancements.Advancement;

public class PlayerAdvancements {
    private final Map<Advancement, Set<String>> awarded = new HashMap<>();

    public boolean m_135988_(Advancement advancement, String criterion) {
        return advancement.getCriteria().contains(criterion)
                && awarded.computeIfAbsent(advancement, a -> new HashSet<>()).add(criterion);
    }

    public Set<String> getAwarded(Advancement advancement) { return awarded.getOrDefault(advancement, Set.of()); }
    /**
     * Needs every criterion; Minecraft needs only one per requirement group.
     */
    public boolean isDone(Advancement advancement) { return getAwarded(advancement).containsAll(advancement.getCriteria()); }
}
