// Stand-in for the HeadDB plug-in (tsp.headdb.api.HeadAPI): the heads it has fetched, by id.
package tsp.headdb.api;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class HeadAPI {

    private static final Map<Integer, Head> HEADS = new ConcurrentHashMap<>();

    private HeadAPI() {
    }

    public static Head getHeadByID(int id) {
        return HEADS.get(id);
    }
}
