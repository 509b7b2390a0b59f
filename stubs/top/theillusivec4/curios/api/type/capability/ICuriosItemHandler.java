// Stand-in for Curios' ICuriosItemHandler (here a plain class): the host can't be had here; only what this mod calls.
package top.theillusivec4.curios.api.type.capability;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;

public class ICuriosItemHandler {
    private final Map<String, ICurioStacksHandler> curios = new LinkedHashMap<>();

    public Map<String, ICurioStacksHandler> getCurios() {
        return curios;
    }

    public Optional<ICurioStacksHandler> getStacksHandler(String identifier) {
        return Optional.ofNullable(curios.get(identifier));
    }
}
