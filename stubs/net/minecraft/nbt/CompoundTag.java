// Stand-in for Minecraft's CompoundTag: the host can't be had here; only what this mod calls.
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CompoundTag {
    private final Map<String, Object> map = new HashMap<>();

    public void m_128347_(String key, double value) {
        map.put(key, value);
    }

    public void m_128356_(String key, long value) {
        map.put(key, value);
    }

    public void m_128379_(String key, boolean value) {
        map.put(key, (byte) (value ? 1 : 0));
    }

    public void m_128405_(String key, int value) {
        map.put(key, value);
    }

    /**
     * A null value is stored here and later read back as an empty string, whereas Minecraft's
     * putString throws on null.
     */
    public void putString(String key, String value) {
        map.put(key, value);
    }

    public void putList(String key, List<CompoundTag> value) {
        map.put(key, value);
    }

    public boolean m_128441_(String key) {
        return map.containsKey(key);
    }

    private Number num(String key) {
        return map.get(key) instanceof Number n ? n : 0;
    }

    public int m_128451_(String key) {
        return num(key).intValue();
    }

    public long m_128454_(String key) {
        return num(key).longValue();
    }

    public double m_128459_(String key) {
        return num(key).doubleValue();
    }

    public boolean m_128471_(String key) {
        return num(key).byteValue() != 0;
    }

    public String getString(String key) {
        return map.get(key) instanceof String s ? s : "";
    }

    @SuppressWarnings("unchecked")
    public List<CompoundTag> getList(String key) {
        return map.get(key) instanceof List<?> l ? (List<CompoundTag>) l : new ArrayList<>();
    }

    public void m_128473_(String key) {
        map.remove(key);
    }

    public boolean isEmpty() {
        return map.isEmpty();
    }

    public CompoundTag copy() {
        CompoundTag c = new CompoundTag();
        map.forEach((k, v) -> c.map.put(k, v instanceof List<?> l
                ? new ArrayList<>(l.stream().map(t -> ((CompoundTag) t).copy()).toList()) : v));
        return c;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CompoundTag t && map.equals(t.map);
    }

    @Override
    public int hashCode() {
        return map.hashCode();
    }
}
