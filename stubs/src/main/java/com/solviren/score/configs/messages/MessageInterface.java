// Stand-in for the maker's library SCore (com.solviren.score.configs.messages.MessageInterface): only what ExecutableItems calls.
package com.solviren.score.configs.messages;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public interface MessageInterface {

    String name();

    String getDefaultMessage();

    static List<MessageInterface> getMessagesEnum(MessageInterface[] values) {
        return new ArrayList<>(Arrays.asList(values));
    }
}
