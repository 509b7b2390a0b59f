// Stand-in for Minecraft's ServerAdvancementManager: the host can't be had here; only what this mod calls.
package net.minecraft.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;
import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.Criterion;
import net.minecraft.advancements.DisplayInfo;
import net.minecraft.resources.ResourceLocation;

public class ServerAdvancementManager {
    private final Map<ResourceLocation, Advancement> advancements = new LinkedHashMap<>();

    /**
     * Only three vanilla advancements are present here, not Minecraft's full built-in set.
     */
    public ServerAdvancementManager() {
        addVanilla("story/root", true, "crafting_table");
        addVanilla("end/kill_dragon", true, "killed_dragon");
        addVanilla("recipes/misc/book", false, "has_paper", "has_the_recipe");
    }

    private void addVanilla(String path, boolean display, String... criteria) {
        Map<String, Criterion> map = new LinkedHashMap<>();
        for (String c : criteria) {
            map.put(c, new Criterion());
        }
        add(new Advancement(new ResourceLocation("minecraft", path), display ? new DisplayInfo() : null, map));
    }

    public void add(Advancement advancement) {
        advancements.put(advancement.m_138327_(), advancement);
    }

    public void load(String modId) {
        try {
            Enumeration<URL> urls = getClass().getClassLoader().getResources("data/" + modId + "/advancements");
            while (urls.hasMoreElements()) {
                URL url = urls.nextElement();
                // Only folders on disk are read, and resources inside jars are skipped, whereas
                // Minecraft loads advancements from every data pack.
                if (!"file".equals(url.getProtocol())) {
                    continue;
                }
                Path root = Path.of(url.toURI());
                List<Path> files;
                try (Stream<Path> walk = Files.walk(root)) {
                    files = walk.filter(p -> p.toString().endsWith(".json")).sorted().toList();
                }
                for (Path file : files) {
                    String rel = root.relativize(file).toString().replace('\\', '/');
                    add(read(new ResourceLocation(modId, rel.substring(0, rel.length() - 5)), file));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Advancement read(ResourceLocation id, Path file) throws IOException {
        JsonObject json;
        try (Reader reader = Files.newBufferedReader(file)) {
            json = JsonParser.parseReader(reader).getAsJsonObject();
        }
        Map<String, Criterion> criteria = new LinkedHashMap<>();
        if (json.has("criteria")) {
            for (String name : json.getAsJsonObject("criteria").keySet()) {
                criteria.put(name, new Criterion());
            }
        }
        // Only criterion names and whether a display block exists are kept, and the file's other
        // fields are ignored, whereas Minecraft parses all of them.
        return new Advancement(id, json.has("display") ? new DisplayInfo() : null, criteria);
    }

    public Advancement m_136041_(ResourceLocation id) {
        return advancements.get(id);
    }

    public Collection<Advancement> m_136028_() {
        return advancements.values();
    }
}
