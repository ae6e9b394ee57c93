// Stand-in for the platform's server: trainings, course selection, credits, certificates, face records.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

class TrainingApi {

    private final StubServer s;

    TrainingApi(StubServer s) {
        this.s = s;
    }

    void register() {
    }

    JsonArray userCourseList(JsonObject user, String trainingId) {
        return new JsonArray();
    }
}
