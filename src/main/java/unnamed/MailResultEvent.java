package unnamed;

/**
 * Posted on the EventBus by the mail screens; an empty result means the user went back.
 */
public class MailResultEvent {
    public String result;

    public MailResultEvent(String result) {
        this.result = result;
    }
}
