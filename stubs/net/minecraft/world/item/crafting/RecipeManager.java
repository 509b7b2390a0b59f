// Stand-in for Minecraft's RecipeManager: the host can't be had here; only what this mod calls.
package net.minecraft.world.item.crafting;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class RecipeManager {
    private final Map<ResourceLocation, Recipe<?>> recipes = new LinkedHashMap<>();

    /**
     * Minecraft's RecipeManager has no such method and gets recipe JSON from data packs on reload.
     * This reads data/<modId>/recipes from the classpath instead.
     */
    public void load(String modId) {
        try {
            Enumeration<URL> dirs = RecipeManager.class.getClassLoader().getResources("data/" + modId + "/recipes");
            while (dirs.hasMoreElements()) {
                URL url = dirs.nextElement();
                // Only folders on the file system are listed, so a recipe folder inside a jar
                // gives null and is skipped.
                File[] files = "file".equals(url.getProtocol()) ? new File(url.toURI()).listFiles() : null;
                if (files == null) {
                    continue;
                }
                Arrays.sort(files);
                for (File f : files) {
                    if (f.getName().endsWith(".json")) {
                        read(new ResourceLocation(modId, f.getName().substring(0, f.getName().length() - 5)), f);
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }

    private void read(ResourceLocation id, File file) throws IOException {
        try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
            RecipeSerializer<?> serializer = ForgeRegistries.RECIPE_SERIALIZERS.getValue(new ResourceLocation(json.get("type").getAsString()));
            if (serializer == null) {
                throw new JsonParseException("Invalid or unsupported recipe type '" + json.get("type") + "'");
            }
            recipes.put(id, serializer.m_6729_(id, json));
        } catch (IllegalArgumentException | IllegalStateException | NullPointerException | JsonParseException e) {
            System.err.println("Parsing error loading recipe " + id + ": " + e);
        }
    }

    public Optional<Recipe<?>> byKey(ResourceLocation id) {
        return Optional.ofNullable(recipes.get(id));
    }
}
