/*
 * Turns text that uses section-sign formatting codes into a chat component tree. parse walks the
 * characters and collects plain text in a buffer. At each recognised code it flushes the buffer as
 * a child styled with the style then in effect, and then updates that style. fromLang resolves a
 * translation key to its string first and then parses it the same way.
 */
package cn.ixvemex.eternalartifacts;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;

public final class LegacyText {
    private LegacyText() {
    }

    public static MutableComponent parse(String text) {
        MutableComponent root = Component.m_237119_();
        if (text == null || text.isEmpty()) {
            return root;
        }

        Style style = Style.f_131099_;
        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            ChatFormatting format;
            // a section sign followed by a known formatting code switches the current style
            if (c == '§' && i + 1 < text.length() && (format = ChatFormatting.m_126645_(Character.toLowerCase(text.charAt(i + 1)))) != null) {
                flush(root, buffer, style);
                buffer.setLength(0);
                // RESET clears all styling, while other codes merge into the current style, so
                // "§c§lA" yields A with both formats applied.
                style = format == ChatFormatting.RESET ? Style.f_131099_ : style.m_131157_(format);
                // Skips the code character so it never reaches the buffer.
                i++;
            } else {
                buffer.append(c);
            }
        }
        flush(root, buffer, style);
        return root;
    }

    public static MutableComponent fromLang(String key) {
        return parse(Component.m_237115_(key).getString());
    }

    private static void flush(MutableComponent root, StringBuilder buffer, Style style) {
        // An empty buffer adds no child, so codes that follow each other directly create no empty
        // siblings.
        if (buffer.length() > 0) {
            root.m_7220_(Component.m_237113_(buffer.toString()).m_6270_(style));
        }
    }
}
