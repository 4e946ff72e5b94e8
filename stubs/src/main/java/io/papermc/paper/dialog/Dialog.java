// Stand-in for the Paper API (io.papermc.paper.dialog.Dialog): a dialog screen that can be shown to a player.
package io.papermc.paper.dialog;

import java.util.function.Consumer;

import io.papermc.paper.registry.RegistryBuilderFactory;
import io.papermc.paper.registry.data.dialog.DialogRegistryEntry;
import net.kyori.adventure.dialog.DialogLike;

public interface Dialog extends DialogLike {

    static Dialog create(Consumer<RegistryBuilderFactory<Dialog, ? extends DialogRegistryEntry.Builder>> value) {
        DialogBuilder builder = new DialogBuilder();
        value.accept(() -> builder);
        return new DialogImpl(builder.base(), builder.type());
    }
}
