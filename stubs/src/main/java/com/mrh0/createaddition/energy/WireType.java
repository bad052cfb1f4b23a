// Stand-in for CA's WireType: the wire kinds, each with the item dropped when its wire breaks.
package com.mrh0.createaddition.energy;

import net.minecraft.world.item.Item;

public enum WireType {
    COPPER, GOLD;

    private Item item;

    public Item getItem() {
        if (item == null) item = new Item(new Item.Properties());
        return item;
    }
}
