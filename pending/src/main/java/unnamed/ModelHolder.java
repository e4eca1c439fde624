package unnamed;

public class ModelHolder
{
	public UploadPreferences item;
}
