// Stand-in for the Bukkit API (org.bukkit.FireworkEffect): the colours of a firework effect.
package org.bukkit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FireworkEffect {

    private final List<Color> colors;

    private FireworkEffect(List<Color> colors) {
        this.colors = Collections.unmodifiableList(new ArrayList<>(colors));
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {

        private final List<Color> colors = new ArrayList<>();

        Builder() {
        }

        public Builder withColor(Color color) {
            if (color == null) throw new IllegalArgumentException("Cannot have null color");
            colors.add(color);
            return this;
        }

        /**
         * Builds even with no colours, unlike Bukkit, which rejects an effect without any colour.
         */
        public FireworkEffect build() {
            return new FireworkEffect(colors);
        }
    }
}
