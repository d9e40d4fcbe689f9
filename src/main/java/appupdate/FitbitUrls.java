package appupdate;

import app.network.AppConfig;

/**
 * URLs of the app's server that the Fitbit link screens call.
 */
public interface FitbitUrls {
    /** GET last_timestamp (seconds, optional): the messages created since then, messages_ary. */
    String updatesUrl = AppConfig.apiBaseV2 + "messages/list_updates.json";
    /** POST content, email, feedback_type, file_url (optional): sends feedback. */
    String feedbackUrl = AppConfig.apiBaseV2 + "feedbacks/user_feedback.json";
}
