// Stand-in for CA's EnergyNetwork: a shared FE buffer; what one node pushes another may demand and pull.
package com.mrh0.createaddition.energy.network;

public class EnergyNetwork {
    public static final int CAPACITY = 10_000_000;
    public int buffer;
    private boolean valid = true;

    public int push(int n) {
        int accepted = Math.max(0, Math.min(n, CAPACITY - buffer));
        buffer += accepted;
        return accepted;
    }

    public int demand(int n) {
        return Math.min(n, buffer);
    }

    public int pull(int n) {
        int p = Math.min(n, buffer);
        buffer -= p;
        return p;
    }

    public void invalidate() { valid = false; }
    public boolean isValid() { return valid; }
}
