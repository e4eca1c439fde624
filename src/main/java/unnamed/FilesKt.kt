/*
 * Splits a File's name at its last dot; with no dot the extension is empty and the base name is
 * the whole name.
 */
package unnamed

import java.io.File

fun File.getExtension(): String {
    return name.substringAfterLast('.', "");
}

fun File.getNameWithoutExtension(): String {
    return name.substringBeforeLast(".");
}
