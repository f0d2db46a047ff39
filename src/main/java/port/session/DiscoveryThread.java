/*
 * Runs one discovery pass over a shared DiscoveryState. It claims the searching flag, clears the
 * printer list, starts one BroadcastProbeThread per local address and waits for all of them, then
 * releases the flag. A run started while a pass is active returns at once.
 */
package port.session;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class DiscoveryThread extends Thread {

    public final DiscoveryState state;
    public final DiscoveryListener listener;

    public DiscoveryThread(DiscoveryState state, DiscoveryListener listener) {
        super();
        this.state = state;
        this.listener = listener;
    }

    @Override
    public void run() {
        super.run();

        boolean searching;
        // Check and set happen in one locked step, so two concurrent runs can't both start a pass.
        // The later one sees true and returns without touching the list.
        synchronized (this.state) {
            searching = this.state.searching;
            this.state.searching = true;
        }
        if (searching) {
            return;
        }

        synchronized (this.state) {
            this.state.printers.clear();
        }

        list(this.state, this.listener);

        synchronized (this.state) {
            this.state.searching = false;
        }
    }

    private void list(DiscoveryState state, DiscoveryListener listener) {
        // A probe address starting with "127." means only the loopback address is used. Otherwise
        // every address from PrinterStatusUtil.getSiteLocalAddresses gets its own probe thread.
        List<InetAddress> localAddresses = DiscoveryState.probeAddress.startsWith("127.") ? Collections.singletonList(InetAddress.getLoopbackAddress())
                : Arrays.asList(PrinterStatusUtil.getSiteLocalAddresses());
        List<Thread> threads = new ArrayList<Thread>();

        // Run broadcast thread for each address
        for (InetAddress localAddress : localAddresses) {
            BroadcastProbeThread thread = new BroadcastProbeThread(state, localAddress, listener);
            thread.start();
            threads.add(thread);
            }

        for (Thread thread : threads) {
            try {
                // An interrupt during join is swallowed and the loop moves on to the next thread,
                // so that thread may still be running when searching is reset.
                thread.join();
            } catch (InterruptedException e) {}
        }
    }
}
