package unnamed;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;

/**
 * Joins FileFilter and FilenameFilter, so one object can be passed to either File.listFiles
 * overload. Implementers define both checks.
 */
public interface FileAndNameFilter extends FileFilter, FilenameFilter {
	/**
	 * Tests whether or not the specified abstract pathname should be
	 * included in a pathname list.
	 *
	 * @param  file  The abstract pathname to be tested
	 * @return  <code>true</code> if and only if <code>file</code>
	 *          should be included
	 */
	@Override
	boolean accept(File file);

	/**
	 * Tests if a specified file should be included in a file list.
	 *
	 * @param  dir   the directory in which the file was found.
	 * @param  name  the name of the file.
	 * @return <code>true</code> if and only if the name should be
	 * included in the file list; <code>false</code> otherwise.
	 */
	@Override
	boolean accept(File dir, String name);
}
