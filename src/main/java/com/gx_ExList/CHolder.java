/*
 * A plain holder of public fields with no behaviour; the code that shows the list sets and reads
 * them directly.
 */
package com.gx_ExList;

import java.io.File;

/**
 * One media item of a list in select mode: its check box's visibility, whether it is checked,
 * and its file.
 */
public class CHolder
{
	public int checkBoxVisibility;
	public boolean checked;
	public File file;
}
