/*
 * Holds one notification's date and text; separate from android.app.Notification.
 */
package sipl.sunrisingstaffing.base.models;

public class Notification {

    public String DATE;
    public String NOTIFICATION;
}
