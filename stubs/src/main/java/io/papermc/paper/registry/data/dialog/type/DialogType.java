// Stand-in for the Paper API (io.papermc.paper.registry.data.dialog.type.DialogType): the kind of a dialog and its buttons.
package io.papermc.paper.registry.data.dialog.type;

import io.papermc.paper.registry.data.dialog.ActionButton;

public interface DialogType {

    static ConfirmationType confirmation(ActionButton yesButton, ActionButton noButton) {
        return new ConfirmationType(yesButton, noButton);
    }

    record ConfirmationType(ActionButton yesButton, ActionButton noButton) implements DialogType {
    }
}
