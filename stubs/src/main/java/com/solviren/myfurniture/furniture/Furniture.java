// Stand-in for the maker's library MyFurniture (com.solviren.myfurniture.furniture.Furniture): only what ExecutableItems calls.
package com.solviren.myfurniture.furniture;

import java.util.Optional;

public class Furniture {

    private final LinkedEI ei = new LinkedEI();

    public LinkedEI getEi() {
        return ei;
    }

    public static class LinkedEI {

        private Optional<String> value = Optional.empty();

        public void setValue(Optional<String> value) {
            this.value = value;
        }

        public void save() {
        }
    }
}
