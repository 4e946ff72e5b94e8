// Stand-in for the maker's library SCore, older version (com.solviren.score.utils.SendMessage): the same sender as utils.messages.SendMessage, plus what the older callers use.
package com.solviren.score.utils;

import com.solviren.score.utils.placeholders.StringPlaceholder;

public class SendMessage extends com.solviren.score.utils.messages.SendMessage {

    public SendMessage() {
        super();
    }

    public void resetSp() {
        setSp(new StringPlaceholder());
    }
}
