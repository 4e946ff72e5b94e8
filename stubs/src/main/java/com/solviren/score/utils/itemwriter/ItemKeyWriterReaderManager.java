// Stand-in for the maker's library SCore (com.solviren.score.utils.itemwriter.ItemKeyWriterReaderManager): only what ExecutableItems calls.
package com.solviren.score.utils.itemwriter;

public class ItemKeyWriterReaderManager {

    private static ItemKeyWriterReaderManager instance;

    private final ItemKeyWriterReader itemKeyWriterReader = new PersistentDataItemKeyWriterReader();

    public static ItemKeyWriterReaderManager getInstance() {
        if (instance == null) instance = new ItemKeyWriterReaderManager();
        return instance;
    }

    public ItemKeyWriterReader getItemKeyWriterReader() {
        return itemKeyWriterReader;
    }
}
