// Stand-in for Forge's NetworkEvent: the Context handed to a message handler; its work runs at once.
package net.minecraftforge.network;

public class NetworkEvent {
    public static class Context {
        /**
         * Runs at once; Forge schedules it on the main thread.
         */
        public void enqueueWork(Runnable work) {
            work.run();
        }

        public void setPacketHandled(boolean handled) {
        }
    }
}
