// Stand-in for the Paper API (io.papermc.paper.registry.data.dialog.DialogBase): title, body and inputs of a dialog.
package io.papermc.paper.registry.data.dialog;

import java.util.ArrayList;
import java.util.List;

import io.papermc.paper.registry.data.dialog.body.DialogBody;
import io.papermc.paper.registry.data.dialog.input.DialogInput;
import net.kyori.adventure.text.Component;

public interface DialogBase {

    static Builder builder(Component title) {
        return new Builder() {
            private final List<DialogBody> body = new ArrayList<>();
            private final List<DialogInput> inputs = new ArrayList<>();

            @Override
            public Builder body(List<? extends DialogBody> body) {
                this.body.clear();
                this.body.addAll(body);
                return this;
            }

            @Override
            public Builder inputs(List<? extends DialogInput> inputs) {
                this.inputs.clear();
                this.inputs.addAll(inputs);
                return this;
            }

            @Override
            public DialogBase build() {
                List<DialogBody> bodyCopy = List.copyOf(body);
                List<DialogInput> inputsCopy = List.copyOf(inputs);
                // Returns an empty value that keeps neither the title nor the body and inputs;
                // Paper's built DialogBase exposes title(), body() and inputs().
                return new DialogBase() {
                };
            }
        };
    }

    interface Builder {

        Builder body(List<? extends DialogBody> body);

        Builder inputs(List<? extends DialogInput> inputs);

        DialogBase build();
    }
}
