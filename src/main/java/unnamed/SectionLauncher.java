/*
 * Every method builds the same kind of event with a fixed section label and sends it at once; the
 * seven methods differ only in that label.
 */
package unnamed;

/**
 * Static shortcuts that send the click event of a named section through {@link NotificationEventFactory}.
 */
public class SectionLauncher {
	public static void openCalendar(){
		// Labels are literal strings, so a new section needs its own method and its own literal.
		NotificationEventFactory.clickThisDay("Calendar").send();
	}
	public static void openPhotos(){
		NotificationEventFactory.clickThisDay("Photos").send();
	}
	public static void openVideo(){
		NotificationEventFactory.clickThisDay("Video").send();
	}
	public static void openMusic(){
		NotificationEventFactory.clickThisDay("Music").send();
	}
	public static void openWatch(){
		NotificationEventFactory.clickThisDay("Watch").send();
	}
	public static void openSurprise(){
		NotificationEventFactory.clickThisDay("Surprise").send();
	}
	public static void openShare(){
		NotificationEventFactory.clickThisDay("Share").send();
	}
}
