/*
 * API response model holding one public profile with id, names, a createdOn string and an avatar
 * image whose url, width and height are all strings.
 */
package unnamed;

import com.brirotix.util.proguard.KeepFields;

public class PublicProfileResponse implements KeepFields, ApiModel {
	public PublicProfile publicProfile;

	public static class PublicProfile implements KeepFields, ApiModel {
		public long   id;
		public String firstName;
		public String lastName;
		public String createdOn;

		public AvatarImage avatarImageUrl;
		public static class AvatarImage implements KeepFields, ApiModel {
			public String url;
			public String width, height;
		}
	}
}
