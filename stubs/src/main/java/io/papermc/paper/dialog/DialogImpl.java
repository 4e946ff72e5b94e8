// Stand-in for the Paper server's dialog value (io.papermc.paper.dialog.Dialog).
package io.papermc.paper.dialog;

import io.papermc.paper.registry.data.dialog.DialogBase;
import io.papermc.paper.registry.data.dialog.type.DialogType;

record DialogImpl(DialogBase base, DialogType type) implements Dialog {
}
