// Stand-in for Minecraft's Style: the host can't be had here; only what this mod calls.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public record Style(TextColor color, Boolean bold, Boolean italic, Boolean underlined, Boolean strikethrough,
        Boolean obfuscated) {
    public static final Style f_131099_ = new Style(null, null, null, null, null, null);

    public Style m_131148_(TextColor color) {
        return new Style(color, bold, italic, underlined, strikethrough, obfuscated);
    }

    public Style m_131155_(Boolean bold) {
        return new Style(color, bold, italic, underlined, strikethrough, obfuscated);
    }

    public Style m_131157_(ChatFormatting format) {
        return switch (format) {
            case BOLD -> m_131155_(true);
            case ITALIC -> new Style(color, bold, true, underlined, strikethrough, obfuscated);
            case UNDERLINE -> new Style(color, bold, italic, true, strikethrough, obfuscated);
            case STRIKETHROUGH -> new Style(color, bold, italic, underlined, true, obfuscated);
            case OBFUSCATED -> new Style(color, bold, italic, underlined, strikethrough, true);
            case RESET -> f_131099_;
            default -> m_131148_(new TextColor(format.color));
        };
    }
}
