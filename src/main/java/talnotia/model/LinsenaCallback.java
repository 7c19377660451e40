/*
 * Single callback that ShowConfirm invokes with the file name when OK is pressed.
 */
package talnotia.model;

public interface LinsenaCallback {
	
	public void downloadCloudFile(String FileName);
}
