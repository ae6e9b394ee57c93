// Stand-in for the platform's server: chapters, study time, quizzes, captchas, face compare, course files.
package stubserver;

class StudyApi {

    private final StubServer s;

    StudyApi(StubServer s) {
        this.s = s;
    }

    void register() {
    }

    String captchaCode(String uuid) {
        return null;
    }

    int slideOffset(String token) {
        return -1;
    }
}
