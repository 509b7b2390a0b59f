// Stand-in for Brigadier's CommandContextBuilder (parsed nodes are kept by name): the host can't be had here; only what this mod calls.
package com.mojang.brigadier.context;

import java.util.List;

public class CommandContextBuilder<S> {
    private final S source;
    private final List<String> nodes;

    public CommandContextBuilder(S source, List<String> nodes) {
        this.source = source;
        this.nodes = nodes;
    }

    public S getSource() {
        return source;
    }

    /**
     * Names only; Brigadier's gives ParsedCommandNode objects.
     */
    public List<String> getNodes() {
        return nodes;
    }
}
