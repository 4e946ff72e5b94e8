// Stand-in for the Paper server's dialog button value (io.papermc.paper.registry.data.dialog.ActionButton).
package io.papermc.paper.registry.data.dialog;

import io.papermc.paper.registry.data.dialog.action.DialogAction;
import net.kyori.adventure.text.Component;

record ActionButtonImpl(Component label, Component tooltip, int width, DialogAction action) implements ActionButton {
}
