/*
 * Two connector modes, each holding a lowercase key and a second label; opposite() toggles between
 * them.
 */
package com.telsalix.mod.block;

import net.minecraft.util.StringRepresentable;

public enum ConnectorMode implements StringRepresentable {
    /** Toplanan FE'yi suya verir (elektrikli su). */
    DISCHARGE("discharge", "Verici (Discharge)"),
    /** Sudaki elektrikliliği çeker ve besleyici tarafından çıkarır. */
    EXTRACTION("extraction", "Çekici (Extraction)");

    private final String name;
    private final String displayName;

    ConnectorMode(String name, String displayName) {
        this.name = name;
        this.displayName = displayName;
    }

    @Override
    public String m_7912_() {
        return name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public ConnectorMode opposite() {
        // With only two constants this is a strict flip, so applying it twice gives back the
        // starting mode.
        return this == DISCHARGE ? EXTRACTION : DISCHARGE;
    }
}
