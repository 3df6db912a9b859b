/*
 * Firebase stand-in: the options a Firebase app is created with.
 */
package unnamed;

public final class FirebaseAppOptions {
    public final String applicationId;
    public final String apiKey;
    public final String senderId;
    public final String projectId;

    public FirebaseAppOptions(String applicationId, String apiKey, String senderId, String projectId) {
        this.applicationId = applicationId;
        this.apiKey = apiKey;
        this.senderId = senderId;
        this.projectId = projectId;
    }
}
