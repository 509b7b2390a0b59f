// Stand-in for Minecraft's MutableComponent: the host can't be had here; only what this mod calls.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?([s%])");
    private final String text;
    private final String key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.f_131099_;

    MutableComponent(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    public MutableComponent m_7220_(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent m_130946_(String sibling) {
        return m_7220_(Component.m_237113_(sibling));
    }

    public MutableComponent m_6270_(Style style) {
        this.style = style;
        return this;
    }

    public MutableComponent m_130940_(ChatFormatting format) {
        return m_6270_(style.m_131157_(format));
    }

    public MutableComponent m_130938_(UnaryOperator<Style> op) {
        return m_6270_(op.apply(style));
    }

    @Override
    public Style getStyle() {
        return style;
    }

    @Override
    public List<Component> getSiblings() {
        return siblings;
    }

    @Override
    public String getString() {
        StringBuilder sb = new StringBuilder(text != null ? text : translate());
        for (Component c : siblings) {
            sb.append(c.getString());
        }
        return sb.toString();
    }

    private String translate() {
        Matcher m = ARG.matcher(Language.getInstance().getOrDefault(key));
        StringBuilder sb = new StringBuilder();
        int next = 0;
        while (m.find()) {
            String r = "%";
            if (m.group(2).equals("s")) {
                int i = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
                // A missing argument becomes an empty string here, whereas Minecraft treats the
                // template as malformed and shows the template text untranslated.
                Object a = i < args.length ? args[i] : "";
                r = a instanceof Component c ? c.getString() : String.valueOf(a);
            }
            m.appendReplacement(sb, Matcher.quoteReplacement(r));
        }
        m.appendTail(sb);
        return sb.toString();
    }
}
