// Stand-in for Curios' ICurio: the host can't be had here; only what this mod calls.
package top.theillusivec4.curios.api.type.capability;

public interface ICurio {

    enum DropRule {
        /**
         * Curios also has ALWAYS_DROP and DESTROY.
         */
        DEFAULT, ALWAYS_KEEP
    }
}
