// Stand-in for the signing SDK's handwriting-recognition service (HWR): keeps each posted request; it has no recogniser, so every answer is an empty result.
package com.evlenia.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/** POST /hwr: the JSON of BJCAAnySignHWRRoot with the strokes' points. */
final class OcrApi {

    /** The SDK's code for "recognition result empty" (BJCAAnySignOCRObj.RECOGNITION_RESULT_EMPTY). */
    static final String RESULT_EMPTY = "10100";

    private final List<JsonObject> requests = new ArrayList<>();

    /** Stores the request and answers what was recognised in it: nothing. */
    synchronized String recognise(String body) {
        JsonObject request = JsonParser.parseString(body).getAsJsonObject();
        requests.add(request);
        JsonObject answer = new JsonObject();
        answer.addProperty("errCode", request.has("hwrInfo") ? RESULT_EMPTY : "10002");
        answer.add("result", new JsonArray());
        return answer.toString();
    }

    synchronized List<JsonObject> requests() {
        return new ArrayList<>(requests);
    }
}
