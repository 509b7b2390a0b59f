// Stand-in for Brigadier's ParseResults: the host can't be had here; only what this mod calls.
package com.mojang.brigadier;

import java.util.Map;

import com.mojang.brigadier.context.CommandContextBuilder;

public class ParseResults<S> {
    private final CommandContextBuilder<S> context;
    private final Map<String, Exception> exceptions;

    public ParseResults(CommandContextBuilder<S> context, Map<String, Exception> exceptions) {
        this.context = context;
        this.exceptions = exceptions;
    }

    public CommandContextBuilder<S> getContext() {
        return context;
    }

    public Map<String, Exception> getExceptions() {
        return exceptions;
    }
}
